/*
 * Binds a list of invoice request records to list view rows and narrows them with a text filter.
 * The adapter keeps two list references: the full list given at construction, which the filter
 * always searches, and the list currently shown, which getCount, getItem and getView read and
 * which publishResults replaces. Each row shows a shortened beneficiary name, status, BL number,
 * location, user, date, extra info and job number, with a status colour. Its history icon opens
 * InvoiceRequestHistoryActivity for that record.
 */
package odex.co.odex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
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
import odex.co.odex.activity.InvoiceRequestHistoryActivity;
import odex.co.odex.model.ViewInvoiceRequest;
import odex.co.odex.utility.ImageLoader;

public class InvoiceRequestAdapter extends BaseAdapter implements Filterable {

    /**
     * _invRequest is the list currently displayed; _filtered_invRequest holds the unfiltered
     * source that each filter pass starts from. Both begin as the same list object.
     */
    private ArrayList<ViewInvoiceRequest> _invRequest,_filtered_invRequest;
    private Context _context;
    public ImageLoader imageLoader;

    public InvoiceRequestAdapter(Context _context, ArrayList<ViewInvoiceRequest> _invRequest) {

        this._context = _context;
        this._invRequest = _invRequest;
        this._filtered_invRequest = _invRequest;
        imageLoader = new ImageLoader(_context.getApplicationContext());
    }
    @Override
    public int getCount() {
        // A null displayed list counts as empty, so the list view shows no rows.
        return (_invRequest == null) ? 0 : _invRequest.size();
    }

    @Override
    public Object getItem(int i) {
        return _invRequest.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids shift whenever the filter changes the
        // displayed list.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        // Rows are recycled: a new row is inflated and its views looked up once, then the holder
        // stored in the tag spares later calls the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_inv_request_row, viewGroup, false);
            holder = new ViewHolder();
            holder.txt_liner = (TextView)convertView.findViewById(R.id.txt_liner);
            holder.txt_linerstatus = (TextView)convertView.findViewById(R.id.txt_linerstatus);
            holder.txt_bl_no = (TextView)convertView.findViewById(R.id.txt_bl_no);
            holder.txt_bl_location = (TextView)convertView.findViewById(R.id.txt_bl_location);
            holder.txt_user = (TextView)convertView.findViewById(R.id.txt_user);
            holder.txt_date = (TextView)convertView.findViewById(R.id.txt_date);
            holder.list_image = (ImageView)convertView.findViewById(R.id.list_image);
            holder.statusColor1 = convertView.findViewById(R.id.statusColor);
            holder.history = (ImageView) convertView.findViewById(R.id.history);
            holder.txt_add_info = (TextView) convertView.findViewById(R.id.txt_add_info);
            holder.txt_job_no = (TextView) convertView.findViewById(R.id.txt_job_no);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        final ViewInvoiceRequest item = (ViewInvoiceRequest) getItem(i);
        String liner = "";
        // Names over 18 characters are cut to their first 18 plus an ellipsis, so a 25-character
        // name shows as 21 characters; a name of exactly 18 is shown whole.
        if(item.getBnfNm().length()>18) {
            liner = item.getBnfNm().substring(0,18)+"...";
        } else {
            liner = item.getBnfNm();
        }

        // Color.parseColor throws on a malformed code. That exception is caught where the code is
        // parsed, so the row's text fields and listener are still bound. Any other exception is
        // caught here, so this row's later fields keep whatever text the recycled view last held.
        try{

            // A null, empty or malformed colour code falls back to grey.
            if(TextUtils.isEmpty(item.getColorCode())) {
                holder.statusColor1.setBackgroundColor(Color.parseColor("#CDCDCD"));
            } else {
                try {
                    holder.statusColor1.setBackgroundColor(Color.parseColor(item.getColorCode()));
                } catch (IllegalArgumentException e) {
                    holder.statusColor1.setBackgroundColor(Color.parseColor("#CDCDCD"));
                }
            }

            holder.history.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The cast requires the adapter to have been built with an Activity context;
                    // any other context type makes this click throw ClassCastException.
                    Activity activity = (Activity)_context;
                    Intent intent = new Intent(activity, InvoiceRequestHistoryActivity.class);
                    intent.putExtra("encBlInfoId", item.getEncBlInfoId());
                    intent.putExtra("encBlInvReqId", item.getEncBlInvReqId());
                    // The full name is passed, not the shortened row text.
                    intent.putExtra("linerNm", item.getBnfNm());
                    intent.putExtra("blNo", item.getBlNo());
                    activity.startActivity(intent);
                }
            });

            holder.txt_liner.setText(liner);
            holder.txt_linerstatus.setText(item.getStatus());
            holder.txt_bl_no.setText(item.getBlNo());
            holder.txt_bl_location.setText(item.getLocNm());
            holder.txt_user.setText(item.getUserNm());
            holder.txt_date.setText(item.getBlInvReqDt());

            // The status text takes the same colour as the bar only when a code is present; a
            // malformed code is logged and the text background is not set.
            if (!TextUtils.isEmpty(item.getColorCode())) {
                try {
                    holder.txt_linerstatus.setBackgroundColor(Color.parseColor(item.getColorCode()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }

            holder.txt_add_info.setText(item.getAdditionalInfo());
            holder.txt_job_no.setText(item.getJobNo());
        }catch (Exception e){
            e.printStackTrace();
        }
        return convertView;
    }

    private class ViewHolder {
        TextView txt_liner,txt_linerstatus,txt_bl_no,txt_bl_location,txt_user,txt_date, txt_add_info, txt_job_no;
        ImageView list_image,history;
        View statusColor1;
    }

    /**
     * A new Filter is built on each call; android.widget.Filter runs performFiltering on a worker
     * thread and publishResults on the UI thread.
     */
    public Filter getFilter() {

        Filter filter = new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.v("filter","filter perform");
                // This copy is made only when the source reference is null; otherwise the list
                // from the constructor stays the source, so every constraint is matched against
                // all records rather than against the previous result.
                if (_filtered_invRequest == null) {
                    _filtered_invRequest = new ArrayList<ViewInvoiceRequest>(_invRequest); // keeps the unfiltered data
                }

                FilterResults results = new FilterResults();
                List<ViewInvoiceRequest> filtered_inv_request;

                if (constraint != null && constraint.length() > 0) {

                    filtered_inv_request = new ArrayList<ViewInvoiceRequest>();

                    for (int i = 0; i < _filtered_invRequest.size(); i++) {
                        if (constraint.length() > 0) {
                            // A record matches when the constraint, ignoring case, appears
                            // anywhere in its BL number, location, status, beneficiary name or
                            // request date; user, job number and extra info are not searched. For
                            // example "mum" matches a location "MUMBAI".
                            if (_filtered_invRequest.get(i).getBlNo().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                    _filtered_invRequest.get(i).getLocNm().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                    _filtered_invRequest.get(i).getStatus().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                    _filtered_invRequest.get(i).getBnfNm().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                    _filtered_invRequest.get(i).getBlInvReqDt().toLowerCase().contains(constraint.toString().toLowerCase())) {

                                filtered_inv_request.add(_filtered_invRequest.get(i));
                            }
                        }
                    }
                } else {
                    // A null or empty constraint yields a copy of every record, restoring the full
                    // list.
                    filtered_inv_request = new ArrayList<ViewInvoiceRequest>(_filtered_invRequest);
                }

                results.values = filtered_inv_request;
                results.count = filtered_inv_request.size();

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Replacing the displayed reference is what makes getCount and getItem reflect the
                // result; the source list is untouched.
                _invRequest = (ArrayList<ViewInvoiceRequest>)results.values;
                // An empty result invalidates the data set instead of just signalling a change.
                if(results.count > 0) {
                    notifyDataSetChanged();
                }else {
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;
    }

}
