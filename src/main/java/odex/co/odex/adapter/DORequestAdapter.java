/*
 * Backs a ListView of DO requests. getView binds each row through a cached ViewHolder, shortens
 * the beneficiary name, passes the shipper icon to ImageLoader, and paints the status label and
 * side strip with the colour code carried by the item. The history icon opens
 * DORequestHistoryActivity. _filtered_doRequest holds the full list given to the constructor and
 * is what the Filter searches on a worker thread. publishResults replaces _doRequest, the list
 * read by getCount, getItem and getView, with a fresh copy of the matches.
 */
package odex.co.odex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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

import odex.co.odex.R;
import odex.co.odex.activity.DORequestHistoryActivity;
import odex.co.odex.model.DORequest;
import odex.co.odex.utility.ImageLoader;

public class DORequestAdapter extends BaseAdapter implements Filterable {
    private Context _context;
    /**
     * Rows currently displayed. This is the constructor's list until the first published filter
     * result replaces it.
     */
    private ArrayList<DORequest> _doRequest;
    /**
     * Full list from the constructor that every filter pass searches.
     */
    private ArrayList<DORequest> _filtered_doRequest;
    public ImageLoader imageLoader;

    public DORequestAdapter(Context context, ArrayList<DORequest> doRequest) {
        _context = context;
        _doRequest = doRequest;
        _filtered_doRequest = doRequest;
        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list shows as an empty ListView.
        if (_doRequest == null) {
            return 0;
        }
        return _doRequest.size();
    }

    @Override
    public Object getItem(int position) {
        return _doRequest.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions and change as filtering moves rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated and its views looked up once; recycled rows reuse the ViewHolder
        // from their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_do_request_row, parent, false);
            holder = new ViewHolder();
            holder.txt_liner                 = convertView.findViewById(R.id.txt_liner);
            holder.txt_linerstatus           = convertView.findViewById(R.id.txt_linerstatus);
            holder.txt_bl_no                 = convertView.findViewById(R.id.txt_bl_no);
            holder.txt_odex_payment          = convertView.findViewById(R.id.txt_odex_payment);
            holder.txt_do_req_date           = convertView.findViewById(R.id.txt_do_req_date);
            holder.list_image                = convertView.findViewById(R.id.list_image);
            holder.history                   = convertView.findViewById(R.id.history);
            holder.statusColor               = convertView.findViewById(R.id.statusColor);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final DORequest item = (DORequest) getItem(position);


        String name = item.getBnfNm();
        // Names longer than 14 characters are cut to their first 14 plus "...". A 20-character
        // name therefore shows as 17 characters, and one of exactly 14 stays whole. getBnfNm must
        // not return null, since length() is called on it directly and no try block surrounds this
        // binding.
        if (name.length() > 14) {
            name = name.substring(0, 14) + "...";
        }
        holder.txt_liner.setText(name);
        holder.txt_linerstatus.setText(item.getStatus());
        holder.txt_bl_no.setText(item.getBlNo());
        holder.txt_odex_payment.setText(item.getIsOdexPymt());
        holder.txt_do_req_date.setText(item.getBlSubmitDt());
        // Called on every bind with this row's image view, so a recycled row is handed its current
        // item's icon.
        imageLoader.DisplayImage(item.getShipperIcon(), holder.list_image);
        // The colour string comes from the item rather than a status table. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse, such as one without the
        // leading "#", and nothing here catches it.
        holder.txt_linerstatus.setBackgroundColor(Color.parseColor(item.getColorCode()));
        holder.statusColor.setBackgroundColor(Color.parseColor(item.getColorCode()));
        // A fresh listener per bind keeps a recycled row tied to its current item. Three extras
        // are passed: both encoded ids and the BL number. The cast requires the adapter to have
        // been built with an Activity context.
        holder.history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = (Activity) _context;
                Intent mIntent = new Intent(activity, DORequestHistoryActivity.class);
                mIntent.putExtra("encBlSubmitId", item.getEncBlSubmitId());
                mIntent.putExtra("encBlInfoId", item.getEncBlInfoId());
                mIntent.putExtra("blNo", item.getBlNo());
                activity.startActivity(mIntent);
            }
        });
        return convertView;
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and swaps in the matches before notifying the ListView.
                _doRequest = (ArrayList<DORequest>) results.values;

                // With zero matches the data set is invalidated; otherwise it is reported as
                // changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.v("filter", "filter perform");
                // Fallback source when no full list was kept: the list currently shown is copied.
                if (_filtered_doRequest == null) {
                    _filtered_doRequest = new ArrayList<DORequest>(_doRequest);
                }
                FilterResults filterResults = new FilterResults();
                ArrayList<DORequest> filteredArrayList;
                // A null or empty query returns a copy of every row, so clearing the search shows
                // everything again.
                if (constraint != null && constraint.length() > 0) {
                    filteredArrayList = new ArrayList<DORequest>();
                    for (int i = 0; i < _filtered_doRequest.size(); i++) {
                        // A row is kept when its BL number, status, submit date, getIsOdexPymt
                        // value or getBlDropLoc value contains the query, ignoring case; the drop
                        // location is searched though no row view shows it. For example, "pend"
                        // keeps a row whose status is "PENDING".
                        if (((constraint.length() > 0)
                                && (_filtered_doRequest.get(i).getBlNo().toLowerCase().contains(constraint.toString().toLowerCase())))
                                || (_filtered_doRequest.get(i).getStatus().toLowerCase().contains(constraint.toString().toLowerCase()))
                                || (_filtered_doRequest.get(i).getBlSubmitDt().toLowerCase().contains(constraint.toString().toLowerCase()))
                                || (_filtered_doRequest.get(i).getIsOdexPymt().toLowerCase().contains(constraint.toString().toLowerCase()))
                                || (_filtered_doRequest.get(i).getBlDropLoc().toLowerCase().contains(constraint.toString().toLowerCase()))) {

                            filteredArrayList.add(_filtered_doRequest.get(i));
                        }
                    }
                } else {
                    filteredArrayList = new ArrayList<DORequest>(_filtered_doRequest);
                }
                filterResults.values = filteredArrayList;
                filterResults.count = filteredArrayList.size();
                return filterResults;
            }
        };

        return filter;
    }

    /**
     * Per-row cache of child views, stored in the row's tag.
     */
    private class ViewHolder {
        TextView txt_liner;
        TextView txt_linerstatus;
        TextView txt_bl_no;
        TextView txt_odex_payment;
        TextView txt_do_req_date;
        ImageView list_image;
        ImageView history;
        View statusColor;
        
    }
}
