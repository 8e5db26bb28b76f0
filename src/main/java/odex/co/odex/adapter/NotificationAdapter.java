/*
 * Shows notifications in a list view, one row per item with its subject and body trimmed of
 * surrounding whitespace, reusing recycled rows through a holder kept in the row tag.
 */
package odex.co.odex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.Notification;

public class NotificationAdapter extends BaseAdapter {

    private ArrayList<Notification> _notification;
    private Context _context;
    public NotificationAdapter(Context _context, ArrayList<Notification> _notification) {

        this._context = _context;
        this._notification = _notification;
    }
    @Override
    public int getCount() {
        // A null list is treated as empty.
        return (_notification == null) ? 0 : _notification.size();
    }

    @Override
    public Object getItem(int i) {
        return _notification.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        // A row is inflated and its two text views looked up only when no recycled view is
        // offered; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_row, viewGroup, false);
            holder = new ViewHolder();
            holder.txtSubject = (TextView)convertView.findViewById(R.id.txtSubject);
            holder.txtBody = (TextView)convertView.findViewById(R.id.txtBody);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final Notification item = (Notification) getItem(i);
        // Every row, recycled or new, gets both texts set again, so no text from a previous
        // notification remains.
        holder.txtSubject.setText(item.getNotificationSubject().trim());
        holder.txtBody.setText(item.getNotificationBody().trim());

        return convertView;
    }

    private class ViewHolder {
        TextView txtSubject,txtBody;
    }
}
