/*
 * Builds and converts date strings in the dd-MM-yyyy pattern used across the app, taking
 * picker-style values whose month index starts at zero.
 */
package odex.co.odex.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is util class for Date Operations.
 */
public class DateUtil {
    public static String setSelectedDateInSDF(int year, int monthOfYear, int dayOfMonth)
    {
        Date stDate = null;
        SimpleDateFormat sdfInput=new SimpleDateFormat("dd-MM-yyyy");

        try {
            // The month is zero-based, so 1 is added. SimpleDateFormat is lenient by default, so
            // an out-of-range day rolls into the next month rather than failing; formatting back
            // zero-pads, e.g. day 5 with month index 0 gives "05-01-" followed by the year.
            stDate = sdfInput.parse(dayOfMonth+"-" +(monthOfYear+1)  +"-"+ year);
        }
        catch(ParseException e)
        {
            e.printStackTrace();
            return null;
        }

        return sdfInput.format(stDate);
    }

    public static String formatDate(String date, String format){
        SimpleDateFormat sdf2=null;
        String date_str=null;
        if(date!=null){
            sdf2=new SimpleDateFormat(format);
            try {
                // The input must be in dd-MM-yyyy. A null input, or one that fails to parse,
                // returns null.
                date_str =sdf2.format(new SimpleDateFormat("dd-MM-yyyy").parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date_str;
    }
    /**
     * Pads day and month to two digits by hand, without any parsing, so day 7 with month index 8
     * gives "07-09-" followed by the year.
     */
    public static String datePickerListenerLL(int year, int month, int day ) {

        String dd = String.valueOf(day);
        String mm = String.valueOf(month +1 );

        if( dd.length() == 1) {
            dd = "0" +dd;
        }
        Integer.parseInt(dd);
        if( mm.length() == 1) {
            mm = "0" +mm;
        }
        Integer.parseInt(mm);

        String returnDate = dd + "-" + mm + "-" + String.valueOf(year);

        return returnDate;
    }
    /**
     * Same padding and layout as datePickerListenerLL.
     */
    public static String datePickerListenerTo(int year, int month, int day ) {

        String dd = String.valueOf(day);
        String mm = String.valueOf(month +1 );

        if( dd.length() == 1) {
            dd = "0" +dd;
        }
        Integer.parseInt(dd);
        if( mm.length() == 1) {
            mm = "0" +mm;
        }
        Integer.parseInt(mm);

        String returnDate = dd + "-" + mm + "-" + String.valueOf(year);
        return returnDate;
    }

}
