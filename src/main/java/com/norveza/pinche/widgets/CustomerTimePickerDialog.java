/*
 * Lets the user pick a departure slot on three WheelViews: a day within the next 30, an hour, and
 * a ten-minute step. The constructor snapshots the current time and builds two sets of hour and
 * minute lists: one for today, with only the slots after now, and one for other days, with every
 * slot. onCreate fills the wheels and installs listeners that swap those lists as the day or hour
 * changes and keep selectedDay, selectedHour and selectedMinute in step. On OK the three strings
 * are wrapped in a SelectedDate, which turns them into a timestamp string for the listener.
 */
package com.norveza.pinche.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.norveza.pinche.R;
import com.norveza.pinche.utils.log.Rlog;
import com.norveza.pinche.views.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import static java.util.Calendar.DATE;
import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.SECOND;
import static java.util.Calendar.YEAR;

public class CustomerTimePickerDialog extends Dialog {

    /**
     * Time of construction. All of today's lists and the initial selection come from it, so a
     * dialog left open past a slot boundary still offers the slots of that moment.
     */
    Date date = new Date();
    /**
     * Shared calendar. The constructor reads the current fields from it, and getDayList then moves
     * it forward day by day, so after that call it no longer holds the construction time.
     */
    Calendar cal = Calendar.getInstance();
    ArrayList<String> nowHoursList = new ArrayList<>();
    ArrayList<String> nowMinuteList = new ArrayList<>();
    ArrayList<String> otherDayHoursList = new ArrayList<>();
    ArrayList<String> otherDayMinuteList = new ArrayList<>();
    int thisHour;
    int thisMinute;
    /**
     * Current choices, updated by the wheel listeners. These three strings are all that OK hands
     * to SelectedDate.
     */
    String selectedDay;
    String selectedHour;
    String selectedMinute;
    /**
     * Label format for the fourth day onward: month and day with the markers that SelectedDate
     * splits on.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日", Locale.CHINA);
    SimpleDateFormat weekFormat = new SimpleDateFormat("(E)", Locale.CHINA);
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM月dd日 HH:mm:ss");
    /**
     * Zero-based month at construction. SelectedDate compares the picked month with it to decide
     * whether the date falls in the next year.
     */
    int thisMonth;


    Context context;
    DialogClickListener dialogClickListener;

    public CustomerTimePickerDialog(Context context, DialogClickListener dialogClickListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.dialogClickListener = dialogClickListener;
        cal.setTime(date);
        thisMonth = cal.get(Calendar.MONTH);
        today = cal.get(Calendar.DAY_OF_MONTH);
        thisHour = cal.get(Calendar.HOUR_OF_DAY);
        thisMinute = cal.get(Calendar.MINUTE);

        // Other days get all 24 hours. Today gets only the current hour and later, so the first
        // entry for today is the current hour.
        for (int i = 0; i < 24; i++) {
            otherDayHoursList.add(String.format("%02d", i));
            //当前小时后的数据源
            if (i >= thisHour) {
                nowHoursList.add(String.format("%02d", i));
            }
        }
        // Minutes are kept only in ten-minute steps. For today only steps after the current minute
        // remain, as the round-up in onCreate: at 30 that is "40" and "50"; at 50 or later the
        // list is empty.
        for (int i = 0; i < 60; i++) {
            if (i % 10 == 0) {
                otherDayMinuteList.add(String.format("%02d", i));
                //当前分钟后的数据源
                if (i > thisMinute) {
                    nowMinuteList.add(String.format("%02d", i));
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater from = LayoutInflater.from(context);
        View inflate = from.inflate(R.layout.dialog_time_picker, null);
        setContentView(inflate);
        // This runs before getDayList, which moves cal to the last listed day. The label must
        // equal entry 0 of the day list so that the hour listener's today test matches.
        selectedDay = "今天" + weekFormat.format(cal.getTime());
        selectedHour = String.format("%02d", thisHour);
        // Rounds up to the next ten-minute step: 34 gives 40, and 50 gives 60. A value of 60 is
        // later carried over by the day listener or by Calendar in SelectedDate.
        selectedMinute = String.format("%02d", thisMinute / 10 * 10 + 10);
        final WheelView day = (WheelView) inflate.findViewById(R.id.dialog_day);
        final WheelView hour = (WheelView) inflate.findViewById(R.id.dialog_hour);
        final WheelView minute = (WheelView) inflate.findViewById(R.id.dialog_minute);
        day.setData(getDayList());
        day.setDefault(0);
        // An empty today-minute list means the current hour has no step left, which happens from
        // minute 50 on. The current hour is then dropped, and the next hour is offered with every
        // minute step. The removal changes nowHoursList itself, which the day listener reuses, and
        // at hour 23 it leaves the list empty.
        if (nowMinuteList.size() == 0) {
            Rlog.d(nowHoursList);
            nowHoursList.remove(0);
            Rlog.d(nowHoursList);
            hour.setData(nowHoursList);
            hour.setDefault(0);
            minute.setData(otherDayMinuteList);
            minute.setDefault(0);
        } else {
            hour.setData(nowHoursList);
            hour.setDefault(0);
            minute.setData(nowMinuteList);
            minute.setDefault(0);
        }
        day.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                selectedDay = text;
                // The id is the index in the day list, and index 0 is today, the only day with
                // restricted lists. Both wheels are rebuilt because another day may have been
                // showing the full lists.
                if (id == 0) {

                    if (nowMinuteList.size() == 0) {
                        hour.setData(nowHoursList);
                        hour.setDefault(0);
                        minute.setData(otherDayMinuteList);
                        minute.setDefault(0);
                    } else {
                        hour.setData(nowHoursList);
                        hour.setDefault(0);
                        minute.setData(nowMinuteList);
                        minute.setDefault(0);
                    }
                    // Returning to today resets the selection to the earliest allowed slot instead
                    // of keeping the previous choice. From 23:50 today has no hour left, and the
                    // slot is that of onCreate, which SelectedDate carries into 00:00 tomorrow.
                    if (nowHoursList.size() == 0) {
                        selectedHour = String.format("%02d", thisHour);
                        selectedMinute = String.format("%02d", thisMinute / 10 * 10 + 10);
                    } else {
                        selectedHour = nowHoursList.get(0);
                        selectedMinute = nowMinuteList.size() == 0 ? otherDayMinuteList.get(0) : nowMinuteList.get(0);
                    }
                } else {
                    // Other days offer the full lists. The earlier hour and minute are kept by
                    // finding their position in those lists, e.g. hour "14" is index 14 and minute
                    // "40" is index 4.
                    hour.setData(otherDayHoursList);
                    minute.setData(otherDayMinuteList);

                    // A minute of "60" can come only from the round-up in onCreate at minute 50 or
                    // later. It is carried into the next hour at "00", from 23 into 00 of the
                    // chosen day.
                    if (Integer.valueOf(selectedMinute) >= 60) {
                        hour.setDefault(otherDayHoursList.indexOf(String.format("%02d", (Integer.valueOf(selectedHour) + 1) % 24)));
                        selectedHour = String.format("%02d", (Integer.valueOf(selectedHour) + 1) % 24);
                        minute.setDefault(otherDayMinuteList.indexOf("00"));
                        selectedMinute = "00";
                    } else {
                        // String.valueOf on a String returns the same text, so these lines leave
                        // the previous hour and minute as they were.
                        hour.setDefault(otherDayHoursList.indexOf(String.valueOf(selectedHour)));
                        selectedHour = String.valueOf(selectedHour);
                        minute.setDefault(otherDayMinuteList.indexOf(String.valueOf(selectedMinute)));
                        selectedMinute = String.valueOf(selectedMinute);
                    }
                }


            }


            @Override
            public void selecting(int id, String text) {

            }
        });
        hour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                selectedHour = text;
                // Today only the current hour is cut to the steps after the current minute; a later
                // hour offers every step. A chosen minute that the hour offers stays.
                if (selectedDay.contains("今天")) {
                    // Index 0 is the first hour on the wheel. It is the current hour only while
                    // nowMinuteList is non-empty, because otherwise onCreate removed that hour and
                    // the first entry is already the next hour.
                    ArrayList<String> minutes = id == 0 && nowMinuteList.size() != 0 ? nowMinuteList : otherDayMinuteList;
                    minute.setData(minutes);
                    minute.setDefault(minutes.indexOf(selectedMinute));
                    selectedMinute = minutes.contains(selectedMinute) ? selectedMinute : minutes.get(0);
                }
            }

            @Override
            public void selecting(int id, String text) {


            }
        });

        // The minute choice needs no cross-check, since the day and hour listeners have already
        // limited the minute wheel's data.
        minute.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                selectedMinute = text;

            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        Button okButton = (Button) inflate.findViewById(R.id.dialog_ok);
        Button cancelButton = (Button) inflate.findViewById(R.id.dialog_cancel);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener == null) {
                    dismiss();
                } else {
                    // The SelectedDate is built at the moment of the click and passed as the
                    // Object result, so the listener must cast it back.
                    dialogClickListener.onOKClick(CustomerTimePickerDialog.this, new SelectedDate(selectedDay, selectedHour, selectedMinute));
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClickListener == null) {
                    dismiss();
                } else {
                    dialogClickListener.onCancelClick(CustomerTimePickerDialog.this);
                    dismiss();
                }
            }
        });

    }

    /**
     * Builds 30 labels starting from today. The first three are relative-day words followed by the
     * weekday from weekFormat, and the rest use dateFormat. Each pass resets cal to date before
     * adding i days, so offsets do not add up, and Calendar handles month and year rollover.
     */
    private ArrayList<String> getDayList() {
        ArrayList<String> dayList = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_MONTH, i);
            String dayOfWeek = weekFormat.format(cal.getTime());
            String day = "";
            switch (i) {
                case 0:
                    day = "今天" + dayOfWeek;
                    break;
                case 1:
                    day = "明天" + dayOfWeek;
                    break;
                case 2:
                    day = "后天" + dayOfWeek;
                    break;
                default:
                    day = dateFormat.format(cal.getTime());
                    break;
            }
            dayList.add(day);


        }
        return dayList;
    }

    int today;

    //最后日期选择的Bean类
    public class SelectedDate {

        /**
         * Raw strings as chosen on the wheels: the day label and the two-digit hour and minute.
         */
        String date;
        String hour;
        String minute;
        Calendar normalDate;
        /**
         * Timestamp text built once in the constructor, in year-month-day hour:minute:00 order.
         */
        String formatDate ;

        /**
         * Resolves the day label against the current date at confirm time. The three relative
         * labels add 0, 1 or 2 days, and any other label is parsed as a month and day. The hour
         * and minute are then set and the seconds zeroed.
         */
        public SelectedDate(String date, String hour, String minute) {
            this.date = date;
            this.hour = hour;
            this.minute = minute;
            Date todayDate = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(todayDate);
            if (date.contains("今天")) {
            } else if (date.contains("明天")) {
                calendar.add(DATE, 1);
            } else if (date.contains("后天")) {
                calendar.add(DATE, 2);
            } else {
                //选择的比当前的月份小的话就是下一年
                calendar.set(MONTH, Integer.valueOf(date.split("月")[0]) - 1);
                // For a label such as "03月07日", splitting on the month marker gives "03" and
                // "07日", and splitting the second part on the day marker gives 7. The month on the
                // line above is stored zero-based, so "03" becomes 2.
                calendar.set(DAY_OF_MONTH, Integer.valueOf(date.split("月")[1].split("日")[0]));

                // A parsed month earlier than the construction month lies in the next year. With
                // thisMonth 11 (December) and a January label, 12 > 1, so the year is incremented.
                if (thisMonth + 1 > (calendar.get(MONTH) + 1)) {
                    calendar.add(YEAR, 1);
                    Rlog.d((thisMonth + 1) + ">" + (calendar.get(MONTH) + 1));
                } else {
                    Rlog.d((thisMonth + 1) + "<=" + (calendar.get(MONTH) + 1));
                }

            }
            // Calendar is lenient by default, so minute 60 from the onCreate round-up becomes
            // minute 0 of the next hour, and from hour 23 it becomes 00:00 of the next day.
            calendar.set(HOUR_OF_DAY, Integer.valueOf(hour));
            calendar.set(MINUTE, Integer.valueOf(minute));
            calendar.set(SECOND, 0);

            // Fields are not zero-padded, and the month is shifted back to one-based: hour 9 and
            // minute 0 give "9:0:00".
            formatDate = calendar.get(YEAR) + "-" + (calendar.get(MONTH) + 1) + "-" + calendar.get(DAY_OF_MONTH) + " " + calendar.get(HOUR_OF_DAY) + ":" + calendar.get(MINUTE) + ":" + "00";


        }

        public String getDate() {
            return date;

        }

        public String getHour() {
            return hour;
        }

        public String getMinute() {
            return minute;
        }

        public Calendar getNormalDate() {
            return normalDate;
        }
        public String getFormatDate() {
            return formatDate;
        }
        @Override
        public String toString() {
            // Lists only the three raw strings, not the derived timestamp.
            return "SelectedDate{" +
                    "date='" + date + '\'' +
                    ", hour='" + hour + '\'' +
                    ", minute='" + minute + '\'' +
                    '}';
        }
    }
}
