/*
 * Feeds a ListView with payment rows and lets a search query narrow them. The constructor stores
 * the given list in two fields. _PaymentView is what getCount, getItem and getView read.
 * _filtered_PaymentView stays the full source that every filter pass scans. getView inflates or
 * reuses a row, caches its child views in a ViewHolder tag, and writes the item's bank,
 * beneficiary, status, BL number, payment number, amount, date, mobile number, bank reference and
 * shipper icon into it. The Filter from getFilter matches the query against the source list and
 * swaps the visible list in publishResults.
 */
package odex.co.odex.adapter;

import android.content.Context;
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
import odex.co.odex.model.PaymentVo;
import odex.co.odex.utility.ImageLoader;

public class PaymentViewAdapter extends BaseAdapter implements Filterable {
    /**
     * _PaymentView is the list currently shown and _filtered_PaymentView holds the unfiltered
     * items the filter searches; both start as the same list object.
     */
    private ArrayList<PaymentVo> _PaymentView, _filtered_PaymentView;
    private Context _context;
    /**
     * Created once per adapter from the application context and shared by all rows; each bind
     * passes it the icon value and the target ImageView.
     */
    public ImageLoader imageLoader;

    // constructor
    public PaymentViewAdapter(Context context, ArrayList<PaymentVo> ParkingListVos) {
        this._context = context;
        this._PaymentView = ParkingListVos;
        this._filtered_PaymentView = ParkingListVos;
        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return (_PaymentView == null) ? 0 : _PaymentView.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the visible list, so after a filter the position refers to the filtered result,
        // not the original order.
        return _PaymentView.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when a filter moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no recycled row, lyt_payment_row is inflated and its child views are looked up
        // once; otherwise the holder stored in the tag is reused and no findViewById calls are
        // made.
        if (convertView == null) {

            // attachToRoot is false so the ListView adds the row itself, while parent still
            // supplies the layout parameters.
            convertView = infalInflater.inflate(R.layout.lyt_payment_row, parent, false);
            holder = new ViewHolder();
            // Associate the Viewholder class variables with UI views
            holder.txt_liner = convertView.findViewById(R.id.txt_liner);
            holder.txt_status = convertView.findViewById(R.id.txt_status);
            holder.txt_bl_no = convertView.findViewById(R.id.txt_bl_no);
            holder.txt_payment_no = convertView.findViewById(R.id.txt_payment_no);
            holder.txt_payment_amt = convertView.findViewById(R.id.txt_payment_amt);
            holder.txt_paymentdate = convertView.findViewById(R.id.txt_paymentdate);
            holder.txt_bank = convertView.findViewById(R.id.txt_bank);
            holder.txt_bankRef = convertView.findViewById(R.id.txt_bankRef);
            holder.list_image = convertView.findViewById(R.id.list_image);
            holder.txt_mobile_no = convertView.findViewById(R.id.txt_mobile_no);
            holder.txt_job_no = convertView.findViewById(R.id.txt_job_no);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Every field below is written on each bind because a recycled row still shows the
        // previous item's values.
        final PaymentVo item = (PaymentVo) getItem(position);
        // Set the data from arraylist in their associated textviews
        holder.txt_bank.setText(item.getBnkNm());
        if (item.getBnfNm().length() > 105) {
            holder.txt_liner.setText(item.getBnfNm().substring(0, 15) + "...");
        } else {
            holder.txt_liner.setText(item.getBnfNm());
        }
        // Status and BL number are trimmed before display, so both must be non-null in the model.
        holder.txt_status.setText(item.getStatus().trim());
        holder.txt_bl_no.setText(item.getBlNo().trim());
        holder.txt_payment_no.setText(item.getPymtNo());
        holder.txt_payment_amt.setText(item.getTotPayAmt());
        holder.txt_paymentdate.setText(item.getPymtDt());
        // Color.parseColor accepts strings like "#RRGGBB" and throws IllegalArgumentException for
        // anything it cannot parse, so the model's color code must be in such a form.
        holder.txt_status.setBackgroundColor(Color.parseColor(item.getColorCode()));
        holder.txt_mobile_no.setText(item.getMobileNo());
        holder.txt_bankRef.setText(item.getBankRefNo());
        // The icon load goes through the shared ImageLoader on every bind, so a recycled ImageView
        // is pointed at the new item's icon.
        imageLoader.DisplayImage(item.getShipperIcon(), holder.list_image);
        return convertView;

    }

    /********* Holds child views for one row ***********/
    private class ViewHolder {
        TextView txt_bank, txt_liner;
        TextView txt_status;
        TextView txt_bl_no;
        TextView txt_job_no;
        TextView txt_mobile_no;
        TextView txt_payment_no;
        TextView txt_payment_amt;
        TextView txt_paymentdate;
        TextView txt_bankRef;
        ImageView list_image;

    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected void publishResults(CharSequence sequence, FilterResults filterResults) {

                // Runs on the UI thread after performFiltering; replacing _PaymentView changes
                // what getCount and getView read, while _filtered_PaymentView keeps the full list
                // for the next query.
                _PaymentView = (ArrayList<PaymentVo>) filterResults.values;
                // An empty result invalidates the data set instead of reporting a change; getCount
                // then returns 0.
                if (filterResults.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence sequence) {

                Log.v("filter", "filter perform");

                if (_filtered_PaymentView == null) {
                    _filtered_PaymentView = new ArrayList<>(_PaymentView);
                }

                // Runs on a worker thread and only reads the source list; the visible list is not
                // touched until publishResults.
                FilterResults filterResults = new FilterResults();
                ArrayList<PaymentVo> tempList = new ArrayList<>();

                // An empty query returns all original items, otherwise only the matching ones
                if (sequence != null && sequence.length() > 0) {

                    // A row matches when its BL number, bank name, payment number, bank reference
                    // or status contains the query, both compared in lower case. For example,
                    // query "ban" keeps a row whose bank name is "City Bank". All five getters
                    // must return non-null values.
                    for (int i = 0; i < _filtered_PaymentView.size(); i++) {
                        if (sequence.length() > 0 && _filtered_PaymentView.get(i).getBlNo().toLowerCase().contains(sequence.toString().toLowerCase())
                                || _filtered_PaymentView.get(i).getBnkNm().toLowerCase().contains(sequence.toString().toLowerCase())
                                || _filtered_PaymentView.get(i).getPymtNo().toLowerCase().contains(sequence.toString().toLowerCase())
                                || _filtered_PaymentView.get(i).getBnkRefNo().toLowerCase().contains(sequence.toString().toLowerCase())
                                || _filtered_PaymentView.get(i).getStatus().toLowerCase().contains(sequence.toString().toLowerCase())) {

                            tempList.add(_filtered_PaymentView.get(i));

                        }
                    }


                } else {
                    // A null or empty query copies the whole source list, which brings back every
                    // row after a search is cleared.
                    tempList = new ArrayList<>(_filtered_PaymentView);

                }

                // count is what publishResults checks to choose between a change and an
                // invalidation.
                filterResults.values = tempList;
                filterResults.count = tempList.size();

                return filterResults;
            }
        };
    }
}
