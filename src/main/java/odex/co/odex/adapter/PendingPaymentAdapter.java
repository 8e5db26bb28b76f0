/*
 * Shows pending payments in a ListView with approve and reject buttons on each row, and filters
 * them by a search query. The adapter displays _PaymentView and keeps _filtered_PaymentView as the
 * full list that each filter pass scans; publishResults swaps the shown list. getView fills a new
 * or recycled row from the item and wires both buttons to a Yes/No confirmation dialog. Only a Yes
 * answer calls the pendingPaymentListtener given to the constructor, passing the item's
 * getEncPymtId value and payment number; the adapter itself does not change the list afterwards.
 */
package odex.co.odex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import odex.co.odex.Interface.pendingPaymentListtener;
import odex.co.odex.R;
import odex.co.odex.model.PendingPayment;
import odex.co.odex.utility.ImageLoader;

public class PendingPaymentAdapter extends BaseAdapter implements Filterable {
    /**
     * _PaymentView is the list on screen and _filtered_PaymentView is the unfiltered source; both
     * begin as the same list object.
     */
    private ArrayList<PendingPayment> _PaymentView, _filtered_PaymentView;
    private Context _context;
    /**
     * Receives approve and reject decisions; it must be non-null because the Yes buttons call it
     * without a check.
     */
    private pendingPaymentListtener pendingPaymentListtener;
    public ImageLoader imageLoader;

    // constructor
    public PendingPaymentAdapter(Context context, ArrayList<PendingPayment> ParkingListVos, pendingPaymentListtener pendingPaymentListtener) {
        this._context = context;
        this._PaymentView = ParkingListVos;
        this._filtered_PaymentView = ParkingListVos;
        this.pendingPaymentListtener = pendingPaymentListtener;
        imageLoader = new ImageLoader(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return (_PaymentView == null) ? 0 : _PaymentView.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the visible, possibly filtered list, so positions shift after each filter.
        return _PaymentView.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates lyt_pending_payment_row only when no row can be recycled; a reused row brings
        // its ViewHolder in the tag.
        if (convertView == null) {

            convertView = infalInflater.inflate(R.layout.lyt_pending_payment_row, parent, false);
            holder = new ViewHolder();
            // Associate the Viewholder class variables with UI views
            holder.txt_liner = convertView.findViewById(R.id.txt_liner);
            holder.txt_status = convertView.findViewById(R.id.txt_status);
            holder.txt_payment_no = convertView.findViewById(R.id.txt_payment_no);
            holder.txt_van_no = convertView.findViewById(R.id.txt_van_no);
            holder.txt_pay_amt = convertView.findViewById(R.id.txt_pay_amt);
            holder.txt_date = convertView.findViewById(R.id.txt_date);
            holder.txt_location = convertView.findViewById(R.id.txt_location);
            holder.list_image = convertView.findViewById(R.id.list_image);
            // approve and reject are ImageViews acting as buttons; their click listeners are set
            // again on every bind.
            holder.approve = convertView.findViewById(R.id.approve);
            holder.reject = convertView.findViewById(R.id.reject);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listeners below capture the item of this bind. Each rebind
        // replaces both listeners, so a recycled row never acts on the item it showed before.
        final PendingPayment item = (PendingPayment) getItem(position);
        // Set the data from arraylist in their associated textviews
        holder.txt_liner.setText(item.getBnfNm());
        // Underscores in the status are shown as spaces, so "PENDING_APPROVAL" displays as
        // "PENDING APPROVAL". The filter matches the raw status, so a query typed with a space
        // will not match that status.
        holder.txt_status.setText(item.getStatus().replace("_", " "));
        holder.txt_payment_no.setText(item.getPymtNo());
        holder.txt_van_no.setText(item.getPdaAccNo());
        holder.txt_pay_amt.setText(item.getTotalPayAmt());
        holder.txt_date.setText(item.getPymtDt());
        holder.txt_location.setText(item.getLocNm());
        imageLoader.DisplayImage(item.getShipperIcon(), holder.list_image);
        // Tapping approve only opens a confirmation; nothing reaches the listener until Yes is
        // chosen.
        holder.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The AppCompat AlertDialog is built on _context, which must carry an AppCompat
                // theme, such as the hosting Activity, for the dialog to show.
                new AlertDialog.Builder(_context).setMessage("Are you sure you want to approve " + item.getPymtNo() + " payment ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Hands the listener the getEncPymtId value together with the
                                // payment number shown in the question.
                                pendingPaymentListtener.onPaymentApprove(item.getEncPymtId(), item.getPymtNo());
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No only closes the dialog; the listener is not called.
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        // Same confirmation flow as approve, ending in onPaymentReject instead.
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(_context).setMessage("Are you sure you want to reject " + item.getPymtNo() + " payment ?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                pendingPaymentListtener.onPaymentReject(item.getEncPymtId(), item.getPymtNo());
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        return convertView;

    }

    /********* Holds child views for one row ***********/
    private class ViewHolder {
        TextView txt_liner, txt_payment_no, txt_van_no, txt_pay_amt, txt_status, txt_date, txt_location;
        ImageView list_image, approve, reject;

    }

    @Override
    public Filter getFilter() {

        return new Filter() {

            @Override
            protected void publishResults(CharSequence sequence, FilterResults filterResults) {

                // Runs on the UI thread; swapping _PaymentView changes the rows and the button
                // targets, while _filtered_PaymentView keeps the full list.
                _PaymentView = (ArrayList<PendingPayment>) filterResults.values;
                // With no matches the data set is invalidated rather than marked changed, and
                // getCount returns 0.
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

                // Executes on a worker thread and builds a new list, leaving the shown list alone
                // until publishResults.
                FilterResults filterResults = new FilterResults();
                ArrayList<PendingPayment> tempList = new ArrayList<>();

                // An empty query returns all original items, otherwise only the matching ones
                if (sequence != null && sequence.length() > 0) {

                    // A row is kept when its payment number, getPdaAccNo value, beneficiary name
                    // or status contains the query, compared in lower case. For example, query
                    // "99" keeps a row with payment number "PY0991". Each of these getters must
                    // return non-null.
                    for (int i = 0; i < _filtered_PaymentView.size(); i++) {
                        if (sequence.length() > 0 && _filtered_PaymentView.get(i).getPymtNo().toLowerCase().contains(sequence.toString().toLowerCase())
                                || _filtered_PaymentView.get(i).getPdaAccNo().toLowerCase().contains(sequence.toString().toLowerCase())
                                || _filtered_PaymentView.get(i).getPymtNo().toLowerCase().contains(sequence.toString().toLowerCase())
                                || _filtered_PaymentView.get(i).getBnfNm().toLowerCase().contains(sequence.toString().toLowerCase())
                                || _filtered_PaymentView.get(i).getStatus().toLowerCase().contains(sequence.toString().toLowerCase())) {

                            tempList.add(_filtered_PaymentView.get(i));

                        }
                    }


                } else {
                    // A null or empty query yields a copy of the full source list, so clearing the
                    // search restores every row.
                    tempList = new ArrayList<>(_filtered_PaymentView);

                }

                filterResults.values = tempList;
                filterResults.count = tempList.size();

                return filterResults;
            }
        };
    }
}
