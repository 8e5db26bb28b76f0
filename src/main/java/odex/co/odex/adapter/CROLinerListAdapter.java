/*
 * Backs a filterable list of liner container release orders, with one row at a time marked by a
 * radio button. getCount, getItem and getView read _croRequest. _filtered_croRequest starts as the
 * same list and is the unfiltered source that getFilter searches, and each filter result replaces
 * _croRequest. selectedPosition marks the chosen row and is remapped after each filter, so the
 * same order stays selected. Rows are coloured by status, alternate background shades, and open a
 * history screen from their history icon.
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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import odex.co.odex.Interface.SelfAssignClick;
import odex.co.odex.R;
import odex.co.odex.activity.CROHistoryActivity;
import odex.co.odex.model.CRO;
import odex.co.odex.session.SessionManager;
import odex.co.odex.utility.ImageLoader;

public class CROLinerListAdapter extends BaseAdapter implements Filterable {
    /**
     * Index into the currently displayed list. It defaults to 0, so the first row starts selected.
     * Radio taps and publishResults update it.
     */
    int selectedPosition = 0;
    public ImageLoader imageLoader;

    private Context _context;
    private ArrayList<CRO> _croRequest;
    /**
     * Despite its name, this is the unfiltered source for searches. It shares the constructor's
     * list with _croRequest until the first filter result replaces _croRequest.
     */
    private ArrayList<CRO> _filtered_croRequest;
    private SessionManager sessionManager;
    private SelfAssignClick isSelfAssignClickListener;

    /**
     * context must be an Activity, because the history click casts it to one to start the next
     * screen.
     */
    public CROLinerListAdapter(Context context, ArrayList<CRO> croRequest, SessionManager sessionManager, SelfAssignClick isSelfAssignClick) {
        this._context = context;
        this._croRequest = croRequest;
        this.sessionManager = sessionManager;
        this._filtered_croRequest = croRequest;
        imageLoader = new ImageLoader(context.getApplicationContext());
        this.isSelfAssignClickListener = isSelfAssignClick;
    }

    @Override
    public int getCount() {
        // Counts the displayed, possibly filtered, list and treats a null list as zero rows.
        // getItem has no such guard.
        return _croRequest == null ? 0 : _croRequest.size();
    }

    @Override
    public Object getItem(int position) {
        return _croRequest.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) _context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        final ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lyt_liner_cro_request_row, parent, false);
            holder = new ViewHolder();
            holder.txt_intra_ref_no = (TextView) convertView.findViewById(R.id.txt_intra_ref_no);
            holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
            holder.txt_booking_ref_no = (TextView) convertView.findViewById(R.id.txt_booking_ref_no);
            holder.txt_no_cntr = (TextView) convertView.findViewById(R.id.txt_no_cntr);
            holder.txt_sales_person = (TextView) convertView.findViewById(R.id.txt_sales_person);
            holder.checkBox = (RadioButton) convertView.findViewById(R.id.chkBx);
            holder.ivSelfAssign = (ImageView) convertView.findViewById(R.id.ivSalesPerson);
            holder.statusColor = convertView.findViewById(R.id.statusColor);
            holder.history = (ImageView) convertView.findViewById(R.id.history);
            holder.ll_lyt_linear = (RelativeLayout) convertView.findViewById(R.id.ll_lyt_linear);
            // The radio button is stored under its own id key, and the holder as the row's default
            // tag that is read back on recycling.
            convertView.setTag(R.id.chkBx, holder.checkBox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final CRO item = (CRO) getItem(position);
        // Any exception while binding is only printed. The row is still returned, holding whatever
        // was set before the failure plus leftovers from a recycled row.
        try {
            Log.e("==croAppId==", item.getCroAppId());
            holder.history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity activity = (Activity) CROLinerListAdapter.this._context;
                    Intent intent = new Intent(activity, CROHistoryActivity.class);
                    // The key sent to the history screen depends on status. REQUESTED orders send
                    // getCroReqId, all others getEncCroAppId, both under the extra name
                    // encCroAppId.
                    if ("REQUESTED".equalsIgnoreCase(item.getStatDesc())) {
                        intent.putExtra("encCroAppId", item.getCroReqId());
                    } else {
                        intent.putExtra("encCroAppId", item.getEncCroAppId());
                    }
                    activity.startActivity(intent);

                }
            });
            // Only the row at selectedPosition is checked. The tag holds this row's current
            // position, so the click handler reads the right index after the view is recycled.
            holder.checkBox.setChecked(position == selectedPosition);
            holder.checkBox.setTag(position);
            holder.checkBox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectedPosition = (Integer) view.getTag();
                    // Redrawing every row unchecks the previously selected one, which keeps a
                    // single selection.
                    notifyDataSetChanged();
                }
            });

            // Even positions get the oddList colour and odd positions white, so rows 0, 2 and 4
            // are shaded.
            if (position % 2 == 0) {
                holder.ll_lyt_linear.setBackgroundColor(ContextCompat.getColor(_context, R.color.oddList));
            } else {
                holder.ll_lyt_linear.setBackgroundColor(Color.WHITE);
            }

            // Status matching ignores case. An unknown status greys both txt_status and
            // statusColor.
            if ("APPROVED".equalsIgnoreCase(item.getStatDesc())) {
                holder.txt_status.setBackgroundColor(Color.parseColor("#006400"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#006400"));
            } else if ("EXPIRED".equalsIgnoreCase(item.getStatDesc())) {
                holder.txt_status.setBackgroundColor(Color.parseColor("#808080"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#808080"));
            } else if ("PARTIALLY RELEASED".equalsIgnoreCase(item.getStatDesc())) {
                holder.txt_status.setBackgroundColor(Color.parseColor("#99c199"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#99c199"));
            } else if ("REJECTED".equalsIgnoreCase(item.getStatDesc())) {
                holder.txt_status.setBackgroundColor(Color.parseColor("#23283a"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#23283a"));
            } else if ("RELEASED".equalsIgnoreCase(item.getStatDesc())) {
                holder.txt_status.setBackgroundColor(Color.parseColor("#ff0000"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#ff0000"));
            } else if ("REQUESTED".equalsIgnoreCase(item.getStatDesc())) {
                holder.txt_status.setBackgroundColor(Color.parseColor("#0000ff"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#0000ff"));
            } else {
                holder.txt_status.setBackgroundColor(Color.parseColor("#CDCDCD"));
                holder.statusColor.setBackgroundColor(Color.parseColor("#CDCDCD"));
            }

            // Rows are recycled, so visibility is set in both branches. Otherwise a hidden icon
            // could carry over to a non-REQUESTED row.
            if ("REQUESTED".equalsIgnoreCase(item.getStatDesc())) {
                holder.history.setVisibility(View.GONE);
            } else {
                holder.history.setVisibility(View.VISIBLE);

            }
            holder.txt_intra_ref_no.setText(item.getInttraRefNo());
            holder.txt_status.setText(item.getStatDesc());
            holder.txt_no_cntr.setText(item.getCntnrRelNo());
            holder.txt_sales_person.setText(item.getSalesPersNm());
            // The self-assign icon is hidden on every row.
            holder.ivSelfAssign.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // As android.widget.Filter arranges, performFiltering runs on a worker thread and
        // publishResults runs on the UI thread.
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Remembers the selected order before swapping lists, then finds it in the new
                // list with indexOf. If the order at index 3 sits at index 1 after filtering,
                // selectedPosition becomes 1. If it was filtered out, or nothing valid was
                // selected, the selection falls back to 0.
                CRO selected = selectedPosition < getCount() ? _croRequest.get(selectedPosition) : null;
                _croRequest = (ArrayList<CRO>) results.values; // has the filtered values
                int newPosition = _croRequest.indexOf(selected);
                selectedPosition = newPosition >= 0 ? newPosition : 0;
                // An empty result invalidates the list instead of only notifying a change.
                if (results.count > 0) {
                    notifyDataSetChanged();  // notifies the data with new filtered values
                } else {
                    notifyDataSetInvalidated(); // invalidates the list and forces refresh
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.v("filter", "filter perform");
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                List<CRO> FilteredArrList = new ArrayList<CRO>();

                // Rebuilds the source from the displayed list only when no source was kept.
                if (_filtered_croRequest == null) {
                    _filtered_croRequest = new ArrayList<CRO>(_croRequest);
                }


                // A null or empty query returns a copy of the whole source, which undoes any
                // earlier filter.
                if (constraint == null || constraint.length() <= 0) {
                    // set the Original result to return
                    FilteredArrList = new ArrayList<CRO>(_filtered_croRequest);

                } else {
                    // The match is a case-insensitive substring test on the reference number,
                    // status text, sales person name and container release number. For example,
                    // the query "rel" keeps every RELEASED and PARTIALLY RELEASED row.
                    constraint = constraint.toString().toLowerCase();

                    for (int i = 0; i < _filtered_croRequest.size(); i++) {
                        // Fields are tested in order and testing stops at the first match, so a
                        // null field reached before any match throws a NullPointerException. A row
                        // is added once even if several fields match.
                        if (constraint.length() > 0
                                && _filtered_croRequest.get(i).getInttraRefNo()
                                .toLowerCase()
                                .contains(constraint.toString()
                                        .toLowerCase()) || _filtered_croRequest.get(i)
                                .getStatDesc()
                                .toLowerCase()
                                .contains(constraint.toString()
                                        .toLowerCase())
                                || _filtered_croRequest.get(i)
                                .getSalesPersNm().toLowerCase()
                                .contains(constraint.toString()
                                        .toLowerCase())
                                || _filtered_croRequest.get(i)
                                .getCntnrRelNo().toLowerCase()
                                .contains(constraint.toString()
                                        .toLowerCase())) {
                            FilteredArrList.add(_filtered_croRequest.get(i));


                        }
                    }
                }

                results.values = FilteredArrList;
                results.count = FilteredArrList.size();
                return results;
            }

        };
    }


    /**
     * Caches one row's child views and is stored as that row's default tag.
     */
    private class ViewHolder {
        private TextView txt_intra_ref_no;
        private TextView txt_status;
        private TextView txt_date_req;
        private TextView txt_booking_ref_no;
        private TextView txt_no_cntr;
        private TextView txt_sales_person;
        private RadioButton checkBox;
        private RelativeLayout ll_lyt_linear;
        private View statusColor;
        private ImageView history;
        private ImageView ivSelfAssign;
    }
}
