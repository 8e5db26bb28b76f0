/*
 * Draws one timeline row per VgmHistory entry: a date, a title with the status and user name on
 * two lines, and a vertical line coloured by status. ArrayAdapter holds the list given to the
 * constructor and supplies getItem and the row count. getView only inflates or recycles the row
 * and binds the item to its cached views.
 */
package odex.co.odex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.VgmHistory;

public class VGMHistoryAdapter extends ArrayAdapter<VgmHistory>  {

    /**
     * The same list object handed to ArrayAdapter in the constructor.
     */
    private ArrayList<VgmHistory> dataSet;
    Context mContext;

    // View lookup cache
    private static class ViewHolder {
        TextView history_date;
        TextView history_title;
        View verticallineview;

    }

    public VGMHistoryAdapter(ArrayList<VgmHistory> data, Context context) {

        // The layout id passed to super is only used by ArrayAdapter's own views; getView below
        // inflates that layout itself.
        super(context, R.layout.lyt_history_row, data);
        this.dataSet = data;
        this.mContext=context;

    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final VgmHistory vo = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated against parent without attaching, and its three child views are cached in
            // the holder stored as the tag.
            convertView = inflater.inflate(R.layout.lyt_history_row, parent, false);

            viewHolder.history_date = (TextView) convertView.findViewById(R.id.history_date);
            viewHolder.history_title = (TextView) convertView.findViewById(R.id.history_title);
            viewHolder.verticallineview = convertView.findViewById(R.id.verticallineview);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        lastPosition = position;

        // A switch on a String throws NullPointerException if getStatus returns null. Any status
        // not listed gets the grey the line is inflated with.
        switch(vo.getStatus())
        {

            // Each listed status sets its own fixed colour on the line. The match is
            // case-sensitive, so "pending" falls through to the default colour.
            case "PENDING":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#9E9E9E"));
                break;

            case "REQUESTED":

                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#F58542"));
                break;

            case "VERIFIED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#da70d6"));
                break;

            case "REJECTED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#0eb2e7"));
                break;

            case "CONFIRMED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#9b59b6"));
                break;

            case "REQUEST_FOR_CANCELLATION":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#FF5722"));
                break;

            case "CANCELLED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#f1c40f"));

                break;
            default :
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#CDCDCD"));
                break;
        }

        // Date and title are set on every bind, so a recycled row never shows a previous entry's
        // text.
        viewHolder.history_date.setText(vo.getDate());
        // The " \n " separator puts the user name on a second line, with a trailing space on the
        // first line and a leading space on the second.
        viewHolder.history_title.setText(vo.getStatus()+" \n "+vo.getUserNm());

        // Return the completed view to render on screen
        return convertView;
    }
}
