/*
 * Backs a list of DOView rows and lets the user narrow it by text. getView binds one row, reusing
 * an inflated row and its ViewHolder when the list recycles a view, and passes the shipper icon to
 * ImageLoader. The Filter from getFilter builds a matching subset from _filtered_doView.
 * publishResults then swaps that subset into _doView, which getCount and getItem read. So each
 * search starts again from the list handed to the constructor, not from the previous result.
 */
package odex.co.odex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import odex.co.odex.R;
import odex.co.odex.model.DOView;
import odex.co.odex.utility.ImageLoader;

public class DOViewtAdapter extends BaseAdapter implements Filterable {

    private Context _context;
    /**
     * _doView is what the list shows, and each filter result replaces it. _filtered_doView keeps
     * the constructor's list as the source that every filter searches. Both start as the same
     * reference.
     */
    private ArrayList<DOView> _doView, _filtered_doView;

    /**
     * Built on the application context. getView hands it each row's icon and ImageView on every
     * bind, including recycled rows.
     */
    public ImageLoader imageLoader;

    public DOViewtAdapter(Context context, ArrayList<DOView> doViews) {

        this._context = context;
        this._doView = doViews;
        this._filtered_doView = doViews;

        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of failing.
        return _doView == null ? 0 : _doView.size();
    }

    @Override
    public Object getItem(int pos) {
        // Reads the currently shown list, so after filtering, positions refer to the filtered rows
        // and not to the constructor's list.
        return _doView.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The row position doubles as the id, so ids shift when a filter changes the shown list.
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TextView txt_status, txt_liner, txt_bl_no, txt_do_no, txt_do_date, txt_validitydate, txt_job_number;
        ImageView list_image;


        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // First use of a row: inflate it with the parent for layout params, then cache its views
        // in a ViewHolder tag so later recycles skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_do_view_row, parent, false);

            txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            txt_liner = (TextView) convertView.findViewById(R.id.txt_liner);
            txt_bl_no = (TextView) convertView.findViewById(R.id.txt_bl_no);
            txt_do_no = (TextView) convertView.findViewById(R.id.txt_do_no);
            txt_do_date = (TextView) convertView.findViewById(R.id.txt_do_date);
            txt_validitydate = (TextView) convertView.findViewById(R.id.txt_validitydate);
            list_image = (ImageView) convertView.findViewById(R.id.list_image);
            txt_job_number = (TextView) convertView.findViewById(R.id.txt_job_number);


            convertView.setTag(new ViewHolder(txt_status, txt_liner, txt_bl_no, txt_do_no, txt_do_date, txt_validitydate, list_image, txt_job_number));
        } else {
            // Recycled row: the tag set when it was inflated holds the same views, which are
            // overwritten below with the current item.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            txt_status = holder.txt_status;
            txt_liner = holder.txt_liner;
            txt_bl_no = holder.txt_bl_no;
            txt_do_no = holder.txt_do_no;
            txt_do_date = holder.txt_do_date;
            txt_validitydate = holder.txt_validitydate;
            list_image = holder.list_image;
            txt_job_number = holder.txt_job_number;

        }


        final DOView item = (DOView) getItem(position);

        txt_status.setText(item.getDoStatus());
        txt_liner.setText(item.getCfsNm());
        txt_bl_no.setText(item.getBlNo());
        txt_do_no.setText(item.getDoNo());
        txt_do_date.setText(item.getDoDate());
        txt_validitydate.setText(item.getValidityDt());
        txt_job_number.setText(item.getJobNo());


        imageLoader.DisplayImage(item.getShipperIcon(), list_image);

        return convertView;
    }

    private class ViewHolder {

        TextView txt_status, txt_liner, txt_bl_no, txt_do_no, txt_do_date, txt_validitydate, txt_job_number;
        ImageView list_image;

        public ViewHolder(TextView txt_status, TextView txt_liner, TextView txt_bl_no, TextView txt_do_no, TextView txt_do_date, TextView txt_validitydate, ImageView list_image, TextView txt_job_number) {
            this.txt_status = txt_status;
            this.txt_liner = txt_liner;
            this.txt_bl_no = txt_bl_no;
            this.txt_do_no = txt_do_no;
            this.txt_do_date = txt_do_date;
            this.txt_validitydate = txt_validitydate;
            this.list_image = list_image;
            this.txt_job_number = txt_job_number;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs after performFiltering and replaces the shown list with the result. With no
                // matches the adapter reports its data invalidated instead of changed.
                _doView = (ArrayList<DOView>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.v("filter", "filter perform");

                // Falls back to a copy of the shown list when no source list is set.
                if (_filtered_doView == null) {
                    _filtered_doView = new ArrayList<>(_doView);
                }

                FilterResults results = new FilterResults();
                ArrayList<DOView> filtered = new ArrayList<>();


                // A null or empty query restores a copy of the full source list.
                if (constraint == null || constraint.length() <= 0) {
                    filtered = new ArrayList<>(_filtered_doView);

                } else {

                    // Case-insensitive substring match on BL number, DO number, DO date, validity
                    // date or status; the name and job number shown in the row are not searched.
                    // For example, the query "ab" keeps a row whose BL number is "XAB12", since
                    // both sides are lowercased.
                    for (int i = 0; i < _filtered_doView.size(); i++) {
                        if (constraint.length() > 0 && (_filtered_doView.get(i).getBlNo().toLowerCase().contains(constraint.toString().toLowerCase())) || (_filtered_doView.get(i).getDoNo().toLowerCase().contains(constraint.toString().toLowerCase())) || (_filtered_doView.get(i).getDoDate().toLowerCase().contains(constraint.toString().toLowerCase())) || (_filtered_doView.get(i).getValidityDt().toLowerCase().contains(constraint.toString().toLowerCase())) || (_filtered_doView.get(i).getDoStatus().toLowerCase().contains(constraint.toString().toLowerCase()))) {
                            filtered.add(_filtered_doView.get(i));
                        }
                    }
                }
                // count decides between the changed and invalidated notifications in
                // publishResults.
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }
        };
    }
}
