/*
 * Lists the invoices picked for payment and lets the user edit each one's TDS amount, payment
 * total and remarks through pop-up dialogs, or delete it. Every getView call inflates a fresh row
 * and wires click listeners that capture the row position. The dialogs read and write the item at
 * that position in the shared list, then call notifyDataSetChanged so rows rebind from the changed
 * items. Amount edits and deletions also call the OnItemDeletedListener so the owner can react;
 * remark edits do not. The fields holder and data are shared across calls and overwritten by
 * whichever row was bound or tapped last.
 */
package odex.co.odex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import odex.co.odex.Interface.OnItemDeletedListener;
import odex.co.odex.R;
import odex.co.odex.model.PymtInvDtlsVo;

public class PaymentVerifyAdater extends BaseAdapter {

    private ArrayList<PymtInvDtlsVo> List;
    private Context _context;
    ViewHolder holder;
    PymtInvDtlsVo data;
    private String[] ed_total;
    String val = "0";
    private String originalInvAmt = "0";
    private String originalTdsAmt = "0";
    private String originalTotalAmt = "0";

    /**
     * isTdsDisabledReq locks the TDS field on every row; isPartialPymtAllowed decides whether the
     * total field is editable on every row.
     */
    boolean isTdsDisabledReq = false;
    boolean isPartialPymtAllowed = false;
    private OnItemDeletedListener onItemDeletedListener;

    /**
     * List must not be null here, since its size is read at once, even though getCount tolerates a
     * null list.
     */
    public PaymentVerifyAdater(Context _context, ArrayList<PymtInvDtlsVo> List, OnItemDeletedListener onItemDeletedListener, boolean isTdsDisabledReq, boolean isPartialPymtAllowed) {
        this._context = _context;
        this.List = List;
        ed_total = new String[List.size()];
        this.onItemDeletedListener = onItemDeletedListener;
        this.isTdsDisabledReq = isTdsDisabledReq;
        this.isPartialPymtAllowed = isPartialPymtAllowed;
    }
    @Override
    public int getCount() {
        return (List == null) ? 0 : List.size();
    }

    @Override
    public PymtInvDtlsVo getItem(int i) {
        return List.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View rowView;
        LayoutInflater inflater = (LayoutInflater) _context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No convertView is reused: each call inflates a new row and a new holder, so the
        // listeners below are attached to the row for this position.
        rowView = inflater.inflate(R.layout.inv_row, null);

                holder = new ViewHolder();
                holder.txt_blNo = (TextView) rowView.findViewById(R.id.txt_blNo);

                holder.txt_billToParty = (TextView) rowView.findViewById(R.id.txt_billToParty);
                holder.invNo = (TextView) rowView.findViewById(R.id.invNo);
                holder.edInvAmt = (EditText) rowView.findViewById(R.id.edInvAmt);
                holder.edInvAmt.setEnabled(false);
                holder.edTDS = (EditText) rowView.findViewById(R.id.edTDS);
                holder.edTDS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // from 2 selects TDS editing in showDialog; position is captured as a
                        // final parameter, so the tapped row's item is the one edited.
                        showDialog(2, position, holder.edTDS);
                    }
                });
                holder.edTotal = (EditText) rowView.findViewById(R.id.edTotal);
                holder.edTotal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // from 1 selects payment total editing.
                        showDialog(1, position, holder.edTotal);
                    }
                });
                holder.edRemarks = (EditText) rowView.findViewById(R.id.edRemarks);
                holder.edRemarks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog2(position, holder.edRemarks);
                    }
                });
                holder.view1 = rowView.findViewById(R.id.view1);
                holder.tv_delete = (ImageView) rowView.findViewById(R.id.tv_delete);
                holder.tv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(_context)
                                .setMessage("Are you sure you want to delete it ?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // Removal uses intValue so List.remove picks the positional
                                // overload; passing the Integer itself would call remove(Object)
                                // and look for an equal element instead.
                                Integer index = position;
                                // The last remaining invoice cannot be deleted: with one row the
                                // user gets a toast and the list stays as it is.
                                if(getCount() == 1){
                                    Toast.makeText(_context, "At least one invoice should be present for payment.", Toast.LENGTH_LONG).show();
                                }else {
                                    List.remove(index.intValue());
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                    // The listener runs after the list has shrunk and the adapter
                                    // has been notified, so the owner sees the new contents.
                                    onItemDeletedListener.onItemDeleted();
                                }
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
            rowView.setTag(holder);

            data = getItem(position);
            holder.txt_blNo.setText(data.getBlNo());
            holder.txt_billToParty.setText(data.getBillToParty());
            holder.invNo.setText(data.getInvNo());
            holder.edInvAmt.setText(data.getInvAmt());
            holder.edTDS.setText(data.getTdsAmt());
            holder.edTotal.setText(data.getPymtAmt());
            holder.edRemarks.setText(data.getRemarks());
            holder.tv_delete.setTag(position);

            // This per-item setting is overridden by the adapter-wide flag checked just below,
            // since that assignment runs last.
            if(data.isPartialPymtAllowed()){
                holder.edTotal.setEnabled(false);
            }else {
                holder.edTotal.setEnabled(true);
            }

            if(isTdsDisabledReq)
                holder.edTDS.setEnabled(false);
            else
                holder.edTDS.setEnabled(true);

            if(isPartialPymtAllowed)
                holder.edTotal.setEnabled(true);
            else
                holder.edTotal.setEnabled(false);

            holder.edTotal.setTag(position);
            holder.edTDS.setTag(position);
            holder.edRemarks.setTag(position);
            holder.tv_delete.setTag(position);
            // The view1 element is hidden when there is a single row and shown otherwise.
            if(List.size() == 1) {
                holder.view1.setVisibility(View.GONE);
            } else {
                holder.view1.setVisibility(View.VISIBLE);
            }

        return rowView;
    }

    /**
     * Opens a prompt prefilled with the item's current value: from 1 edits the payment amount,
     * from 2 the TDS amount; any other value leaves the prompt's label and text as inflated and OK
     * changes nothing.
     */
    private void showDialog(final int from, final int pos, final EditText editText){
        final int position = pos;
        // edit the row that was tapped, not the last one bound
        data = getItem(position);
        LayoutInflater li = LayoutInflater.from(_context);
        View promptsView = li.inflate(R.layout.insert_edit_popup, null);
        editText.setTag(position);
        final EditText edText = (EditText)promptsView.findViewById(R.id.edText);
        TextView txtNm = (TextView)promptsView.findViewById(R.id.txtNm);
        if(from == 1) {
            txtNm.setText("Enter Tot. Inv. Pymt. Amt.");
            edText.setText(data.getPymtAmt());
            edText.setHint("0.0");
        } else if(from == 2) {
            txtNm.setText("Enter tds");
            edText.setText(data.getTdsAmt());
        }

        final Integer index = position;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
        alertDialogBuilder.setView(promptsView);
        // setCancelable(false) keeps back presses and outside taps from closing the prompt, so it
        // ends only through OK or CANCEL.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // The item is fetched again here because getView may have reassigned the
                        // shared data field while the dialog was open.
                        data = getItem(index);
                        if (from == 1) {
                            // Empty input is stored as "0.0"; any other text is stored exactly as
                            // typed.
                            if (TextUtils.isEmpty(edText.getText().toString())) {
                                data.setPymtAmt("0.0");
                            } else {
                                data.setPymtAmt(edText.getText().toString());
                            }
                            // Setting the same object back leaves the list's contents unchanged;
                            // notifyDataSetChanged makes the row rebind from the updated item, and
                            // the listener lets the owner react to the new amount.
                            List.set(index, data);
                            notifyDataSetChanged();
                            onItemDeletedListener.onItemDeleted();
                            InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden using the prompt field's window token, since
                            // it was forced open when the dialog appeared.
                            imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                        } else if (from == 2) {
                            if (TextUtils.isEmpty(edText.getText().toString())) {
                                data.setTdsAmt("0.0");
                            } else {
                                data.setTdsAmt(edText.getText().toString());
                            }
                            List.set(index, data);
                            notifyDataSetChanged();
                            onItemDeletedListener.onItemDeleted();
                            dialog.cancel();
                            InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                        }
                    }
                })
                .setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        edText.requestFocus();
        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED opens the keyboard at once for the focused prompt field; the OK and CANCEL
        // handlers close it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Same flow as showDialog for the remarks text: empty input is stored as an empty string, and
     * only notifyDataSetChanged follows, without calling the listener.
     */
    private void showDialog2(final int pos, final EditText editText){
        final int position = pos;
        // edit the row that was tapped, not the last one bound
        data = getItem(position);
        LayoutInflater li = LayoutInflater.from(_context);
        View promptsView = li.inflate(R.layout.insert_editremarks_popup, null);
        final EditText edText = (EditText) promptsView.findViewById(R.id.edText);
        TextView txtNm = (TextView) promptsView.findViewById(R.id.txtNm);
        edText.setText(data.getRemarks());
        txtNm.setText("Enter remarks.");
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_context);
        alertDialogBuilder.setView(promptsView);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Re-read for the same reason as in showDialog, then written back at the
                        // captured position.
                        data = getItem(position);
                        data.setRemarks(String.valueOf(edText.getText().toString()));
                        List.set(position, data);
                        notifyDataSetChanged();
                        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
        edText.requestFocus();
        InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Holds one row's views; each getView call builds a new one and also stores it as the row tag.
     */
    private class ViewHolder {
        TextView txt_blNo,txt_billToParty,invNo;
        EditText edInvAmt,edTDS,edTotal,edRemarks;
        ImageView tv_delete;
        View view1;
    }

}
