/*
 * Lists CRO entries for a yard view. Rows are bound through a cached ViewHolder, the status text
 * picks one colour for both the label and the side strip, and a history icon opens
 * CROHistoryActivity with the item's getEncCroAppId value. On every bind the history icon is
 * hidden for APPROVED entries and shown for all others. _filtered_croRequest keeps the
 * constructor's full list for the Filter to search on a worker thread. publishResults then swaps
 * the matches into _croRequest, which getCount, getItem and getView read.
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
import odex.co.odex.activity.CROHistoryActivity;
import odex.co.odex.model.CRO;
import odex.co.odex.utility.ImageLoader;

public class CROYardListAdapter extends BaseAdapter  implements Filterable {
    private Context _context;
    /**
     * Rows currently displayed. This is the same object as the full list until the first filter
     * result replaces it with a new copy.
     */
    private ArrayList<CRO> _croRequest;
    /**
     * Full list from the constructor, searched by every filter pass regardless of what is shown.
     */
    private ArrayList<CRO> _filtered_croRequest;
    public ImageLoader imageLoader;

    public CROYardListAdapter(Context context, ArrayList<CRO> croRequest) {
        _context = context;
        _croRequest = croRequest;
        _filtered_croRequest = croRequest;
        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing when the ListView asks for a count.
        if (_croRequest == null) {
            return 0;
        }
        return _croRequest.size();
    }

    @Override
    public Object getItem(int position) {
        return _croRequest.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever filtering reorders or removes rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a new row is inflated and has its views looked up; recycled rows reuse the
        // ViewHolder kept in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_yard_cro_request_row, parent, false);
            holder = new ViewHolder();
            holder.txt_intra_ref_no         = convertView.findViewById(R.id.txt_intra_ref_no);
            holder.txt_status               = convertView.findViewById(R.id.txt_status);
            holder.txt_booking_ref_no       = convertView.findViewById(R.id.txt_booking_ref_no);
            holder.txt_no_cntr              = convertView.findViewById(R.id.txt_no_cntr);
            holder.txt_odex_ref_no       = convertView.findViewById(R.id.txt_odex_ref_no);
            holder.txt_date_req             = convertView.findViewById(R.id.txt_date_req);
            holder.statusColor              = convertView.findViewById(R.id.statusColor);
            holder.history                  = convertView.findViewById(R.id.history);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding below is wrapped in a try block, so a failure while binding leaves the row
        // partly filled rather than stopping the list.
        final CRO item = (CRO) getItem(position);
        try {

            // The listener is replaced on every bind so a recycled row opens history for its
            // current item. The cast requires an Activity context; otherwise the click throws, and
            // it runs outside the try block.
            holder.history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = (Activity) _context;
                    Intent mIntent = new Intent(activity, CROHistoryActivity.class);
                    mIntent.putExtra("encCroAppId", item.getEncCroAppId());
                    activity.startActivity(mIntent);
                }
            });

            // Visibility is set in both branches on every bind because a recycled row may carry
            // the other state. For example, a row reused from an APPROVED entry for a REQUESTED
            // one gets its icon back.
            if ("APPROVED".equalsIgnoreCase(item.getStatDesc()))
            {
                holder.history.setVisibility(View.GONE);
            }else{
                holder.history.setVisibility(View.VISIBLE);
            }

            // Statuses must match whole strings, ignoring case, so "Released" gets #ff0000 and
            // never the PARTIALLY RELEASED colour. A null or unknown status falls to #CDCDCD.
            if ("APPROVED".equalsIgnoreCase(item.getStatDesc()))
            {
                holder.txt_status.setBackgroundColor(Color.parseColor("#006400")); /* DarkGreen */
                holder.statusColor.setBackgroundColor(Color.parseColor("#006400"));
            }
            else if ("EXPIRED".equalsIgnoreCase(item.getStatDesc()))
            {
                holder.txt_status.setBackgroundColor(Color.parseColor("#808080")); /* Gray */
                holder.statusColor.setBackgroundColor(Color.parseColor("#808080"));
            }
            else if ("PARTIALLY RELEASED".equalsIgnoreCase(item.getStatDesc()))
            {
                holder.txt_status.setBackgroundColor(Color.parseColor("#99c199"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#99c199"));
            }
            else if ("REJECTED".equalsIgnoreCase(item.getStatDesc()))
            {
                holder.txt_status.setBackgroundColor(Color.parseColor("#333333"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#333333"));
            }
            else if ("RELEASED".equalsIgnoreCase(item.getStatDesc()))
            {
                holder.txt_status.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#ff0000"));
            }
            else if ("REQUESTED".equalsIgnoreCase(item.getStatDesc()))
            {
                holder.txt_status.setBackgroundColor(Color.parseColor("#0000ff"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#0000ff"));
            }
            else
            {
                holder.txt_status.setBackgroundColor(Color.parseColor("#CDCDCD"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#CDCDCD"));
            }
            holder.txt_intra_ref_no.setText(item.getInttraRefNo());
            holder.txt_status.setText(item.getStatDesc());
            // The container column shows getCntnrRelCount, while the filter below searches
            // getCntnrRelNo instead.
            holder.txt_no_cntr.setText(item.getCntnrRelCount());
            holder.txt_odex_ref_no.setText(item.getOdexRefNo());
            // The date column is filled from getExpDt.
            holder.txt_date_req.setText(item.getExpDt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Called on the UI thread with the list built in performFiltering; the swap
                // happens before the ListView is notified.
                _croRequest = (ArrayList<CRO>) results.values;
                // With zero matches the data set is invalidated instead of reported as changed.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.v("filter", "filter perform");
                // Fallback source when no full list was kept: the list on screen is copied.
                if (_filtered_croRequest == null) {
                    _filtered_croRequest = new ArrayList<CRO>(_croRequest);
                }
                FilterResults filterResults = new FilterResults();
                ArrayList<CRO> filteredArrayList;
                // A null or empty query yields a copy of all rows, restoring the full list.
                if (constraint != null && constraint.length() > 0) {
                    filteredArrayList = new ArrayList<CRO>();
                    for (int i = 0; i < _filtered_croRequest.size(); i++) {
                        // Keeps rows whose reference number, status or container release number
                        // contains the query, ignoring case; no other field is searched. For
                        // example, "12" keeps a row whose reference number is "AB123".
                        if (((constraint.length() > 0)
                                && (_filtered_croRequest.get(i).getInttraRefNo().toLowerCase().contains(constraint.toString().toLowerCase())))
                                ||(_filtered_croRequest.get(i).getStatDesc().toLowerCase().contains(constraint.toString().toLowerCase()))
                                ||(_filtered_croRequest.get(i).getCntnrRelNo().toLowerCase().contains(constraint.toString().toLowerCase())))
                        {

                            filteredArrayList.add(_filtered_croRequest.get(i));
                        }
                    }
                } else {
                    filteredArrayList = new ArrayList<CRO>(_filtered_croRequest);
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
        TextView txt_intra_ref_no;
        TextView txt_status;
        TextView txt_booking_ref_no;
        TextView txt_no_cntr;
        TextView txt_odex_ref_no;
        TextView txt_date_req;
        View statusColor;
        ImageView history;
    }
}
