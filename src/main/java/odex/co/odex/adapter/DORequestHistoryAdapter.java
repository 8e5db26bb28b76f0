/*
 * Shows a history timeline of VgmHistory entries. ArrayAdapter holds the list, and getView binds
 * each row with its date, a two-line title of status and user name, and a coloured vertical line.
 * The colour is chosen in two steps: the exact status string is first mapped to a small code, then
 * the code to a colour. Any other status is drawn in the same gray as CLOSED.
 */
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
import odex.co.odex.model.VgmHistory;

public class DORequestHistoryAdapter extends ArrayAdapter<VgmHistory> {

    /**
     * The same list handed to the ArrayAdapter constructor; getView reads items through getItem
     * rather than from this field.
     */
    private ArrayList<VgmHistory> dataSet;
    Context mContext;
    private static class ViewHolder {
        TextView history_date;
        TextView history_title;
        View verticallineview;
    }

    public DORequestHistoryAdapter(ArrayList<VgmHistory> data, Context context) {
        super(context, R.layout.lyt_history_row, data);
        this.dataSet = data;
        this.mContext = context;
    }

    private int lastPosition = -1;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        VgmHistory dataModel = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A new row is inflated and its views looked up once. A recycled row takes its ViewHolder
        // from the tag, and both paths return the same view object.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.lyt_history_row, parent, false);
            viewHolder.history_date         = convertView.findViewById(R.id.history_date);
            viewHolder.history_title        = convertView.findViewById(R.id.history_title);
            viewHolder.verticallineview     = convertView.findViewById(R.id.verticallineview);

            result = convertView;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        lastPosition = position;

        /*
         * "REQUESTED", "CONFIRMED", "CANCELLED", "CLOSED", "VERIFIED"
         */
        int colorType = 0;
        // A switch on a String matches exactly and is case-sensitive, so "requested" takes the
        // default branch, and a null status throws NullPointerException here. For example,
        // "CONFIRMED" maps to 1, which the next switch turns into #9b59b6.
        switch (dataModel.getStatus()) {
            case "REQUESTED":
                colorType = 2;
                break;
            case "CONFIRMED":
                colorType = 1;
                break;
            case "CANCELLED":
                colorType = 0;
                break;
            case "CLOSED":
                colorType = 3;
                break;
            case "VERIFIED":
                colorType = 4;
                break;
            default:
                colorType = -1;
                break;
        }

        /* Choose Color based on Event Type.. */
        switch (colorType){
            // Every case, the default included, sets a colour, so a recycled row never keeps the
            // previous entry's line colour.
            case 0:
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#FF5722")); //Deep Orange
                break;

            case 1:
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#9b59b6")); // Purple
                break;

            case 2:
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#da70d6"));  //Orchid
                break;

            case 3:
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#CDCDCD")); //Gray
                break;

            case 4:
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#0eb2e7")); //Blue
                break;

            // For -1 the line gets back the grey it was inflated with.
            default:
                viewHolder.verticallineview.setBackgroundColor(Color.parseColor("#CDCDCD")); //Gray
                break;
        }

        viewHolder.history_date.setText(dataModel.getDate());
        // Status and user name are joined by a line break padded with spaces. "CLOSED" with a user
        // name therefore renders as two lines, the second starting with a space.
        viewHolder.history_title.setText(dataModel.getStatus()+" \n "+dataModel.getUserNm());

        return result;
    }
}
