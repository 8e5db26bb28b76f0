/*
 * Fills receipt rows from ReceiptVo items and filters them with a typed query. getView binds five
 * ReceiptVo values into cached TextViews of the lyt_receipts_row layout. The Filter keeps receipts
 * where any of five searched fields contains the query, ignoring case. _ReceiptView is the list
 * the rows read. _filtered_ReceiptView keeps the constructor list, which every search scans and
 * which publishResults leaves untouched.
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
import android.widget.TextView;

import java.util.ArrayList;

import odex.co.odex.R;
import odex.co.odex.model.ReceiptVo;
import odex.co.odex.utility.ImageLoader;

public class ReceiptAdapter extends BaseAdapter implements Filterable {

    /**
     * The list the rows are drawn from, replaced with each filter result.
     */
    private ArrayList<ReceiptVo> _ReceiptView;

    /**
     * Starts as the same object as _ReceiptView and keeps the full constructor list once
     * publishResults has installed a result list.
     */
    private ArrayList<ReceiptVo> _filtered_ReceiptView;
    private Context _context;

    /**
     * Built with the application context rather than the activity context passed in.
     */
    public ImageLoader imageLoader;


    private class ViewHolder {
        TextView txt_bl_no;
        TextView txt_date;
        TextView txt_receiptNo;
        TextView txt_inv_amt;
        TextView txt_job_no;
    }

    public ReceiptAdapter(Context context, ArrayList<ReceiptVo> data) {
        this._context = context;

        this._ReceiptView = data;
        this._filtered_ReceiptView=data;
        imageLoader = new ImageLoader(
                context.getApplicationContext());

    }



    @Override
    public int getCount() {
        // After a search this counts only the matches; a null list yields zero rows.
        return (_ReceiptView == null) ? 0 : _ReceiptView.size();
    }


    @Override
    public Object getItem(int position) {
        return _ReceiptView.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is the position in the currently shown list, so the same receipt gets a different
        // id after a search.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Passing parent with attachToRoot false lets the row root take layout parameters from
            // the list while the list attaches the view itself.
            convertView = mInflater.inflate(R.layout.lyt_receipts_row, parent, false);

            holder = new ViewHolder();

            holder.txt_bl_no = (TextView) convertView.findViewById(R.id.txt_bl_no);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            holder.txt_receiptNo = (TextView) convertView.findViewById(R.id.txt_receiptNo);
            holder.txt_inv_amt = (TextView) convertView.findViewById(R.id.txt_inv_amt);
            holder.txt_job_no = (TextView) convertView.findViewById(R.id.txt_job_no);



            // The holder keeps all five TextViews on the row, so recycled rows are rebound without
            // findViewById.
            convertView.setTag(holder);

        }


        else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReceiptVo vo = (ReceiptVo) getItem(position);


        // All five fields are set on every bind, so a recycled row never keeps values from the
        // receipt it showed before.
        holder.txt_bl_no.setText(vo.getBlNo());
        holder.txt_date.setText(vo.getRcptDt());
        holder.txt_receiptNo.setText(vo.getRcptNo());
        holder.txt_inv_amt.setText(vo.getTotalInvAmt());
        holder.txt_job_no.setText(vo.getJobNo());

        return convertView;
    }

    @Override
    public Filter getFilter() {

        return new Filter() {
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {

                // Runs on the UI thread after performFiltering, so the shown list only changes
                // there.
                _ReceiptView = (ArrayList<ReceiptVo>)results.values;

                if (results.count > 0) {
                    notifyDataSetChanged();

                } else {
                    // With no matches the data set is marked invalid and getCount then reports
                    // zero.
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                Log.v("filter", "filter perform");
                if(_filtered_ReceiptView == null) {
                    _filtered_ReceiptView = new ArrayList<>(_ReceiptView); // keeps a copy of the unfiltered data
                }
                /********
                 *
                 *  If the constraint is null or empty, returns a copy of the unfiltered data,
                 *  else returns the items with a field that contains it
                 *
                 ********/
                FilterResults filterResults = new FilterResults();
                ArrayList<ReceiptVo> filteredArrList = new ArrayList<ReceiptVo>();



                if (constraint != null && constraint.length() > 0) {


                    for (int i = 0; i < _filtered_ReceiptView.size(); i++) {
                        if (constraint.length() > 0) {
                            // A receipt is kept if any of getBlNo, getRcptNo, getTotalInvAmt,
                            // getRcptDt or getPyrNm contains the query, ignoring case. getPyrNm is
                            // searched though the row does not show it, and getJobNo is shown but
                            // not searched. For example, the query "45" keeps a receipt whose
                            // amount is "1450.00". Each of these getters must return non-null, or
                            // toLowerCase throws.
                            if (_filtered_ReceiptView.get(i).getBlNo().toLowerCase().contains(constraint.toString().toLowerCase())
                                    ||
                                    _filtered_ReceiptView.get(i).getRcptNo().toLowerCase().contains(constraint.toString().toLowerCase())
                                    ||
                                    _filtered_ReceiptView.get(i).getTotalInvAmt().toLowerCase().contains(constraint.toString().toLowerCase())
                                    ||
                                    _filtered_ReceiptView.get(i).getRcptDt().toLowerCase().contains(constraint.toString().toLowerCase())
                                    ||
                                    _filtered_ReceiptView.get(i).getPyrNm().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                filteredArrList.add(_filtered_ReceiptView.get(i));
                            }

                        }
                    }

                } else {
                    // A null or empty query gives a fresh copy of the full list, in its original
                    // order.
                    filteredArrList = new ArrayList<>(_filtered_ReceiptView);
                }

                filterResults.values = filteredArrList;
                // count is what publishResults tests to choose between a redraw and an invalidate.
                filterResults.count = filteredArrList.size();


                return filterResults;

            }
        };

    }

}
