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
import odex.co.odex.model.HistoryData;

/**
 * Renders the status history of one invoice request: a coloured bar chosen by status code, a
 * two-line timestamp and a four-line title.
 */
public class InvoiceRequestHistoryAdapter extends ArrayAdapter<HistoryData> {
   private ArrayList<HistoryData> dataSet;
    Context mContext;  private int lastPosition = -1;
    String status = "";
    private static class ViewHolder {
        TextView history_date;
        TextView history_title;
        View verticallineview;
    }

    public InvoiceRequestHistoryAdapter(ArrayList<HistoryData> data, Context context) {
        super(context, R.layout.lyt_history_row, data);
        this.dataSet = data;
        this.mContext=context;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        HistoryData dataModel = getItem(position);
        ViewHolder viewHolder;
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.lyt_history_row, parent, false);
            viewHolder.history_date = (TextView) convertView.findViewById(R.id.history_date);
            viewHolder.history_title = (TextView) convertView.findViewById(R.id.history_title);
            viewHolder.verticallineview = convertView.findViewById(R.id.verticallineview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        lastPosition = position;

        // Each known status code picks a bar colour. Any other code gets the same colour as
        // AWAITING_IGM and leaves the status field unchanged.
        switch (dataModel.getStatus()) {
            case "INV_REQ":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#da70d6"));
                status="Requested";
                break;
            case "INV_REL":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#F58542"));
                status="Released";
                break;
            case "AWAITING_IGM":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#00c499"));
                status="Awaiting IGM";
                break;
            case "REJECTED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#CDCDCD"));
                status="Rejected";
                break;case "CANCELLED":
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#0eb2e7"));
                status="Cancelled";
                break;
            default:
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#00c499"));

        }
        try {
          // The timestamp is split at its first space, with the first part on one line and the
          // rest on the next, each led by a space. For example "X Y" shows as " X\n Y". Without a
          // space, substring(0, -1) throws; the exception is caught and the timestamp is shown
          // whole on one line.
          viewHolder.history_date.setText(" " + dataModel.getMdTs().substring(0, dataModel.getMdTs().indexOf(' ')) + "\n " +
                  dataModel.getMdTs().substring(dataModel.getMdTs().indexOf(' ') + 1));
        }catch (Exception e) {
            e.printStackTrace();
            viewHolder.history_date.setText(dataModel.getMdTs() == null ? "" : " " + dataModel.getMdTs());
        }

        // The title shows four lines: liner status, user, requester and contact number. A null
        // value prints as "null" through string concatenation.
        viewHolder.history_title.setText(dataModel.getLinerStatus()+"\n"+dataModel.getMdUsrNm()+"\n"+dataModel.getRequestedBy()+"\n"+
                dataModel.getContactNo());
        // Return the completed view to render on screen
        return convertView;
    }
}
