package com.obribex.weekly.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obribex.weekly.R;
import com.obribex.weekly.adapters.AdapterMealList;
import com.obribex.weekly.preparer.RealmPreparer;
import com.obribex.weekly.utility.Tools;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows one or two weeks of planned meals. Each of the seven columns is a position in the week,
 * not a fixed weekday. When the locale starts weeks on Sunday, the "mon" views and lyt_mon show
 * Sunday. The day strings (FIRSTDAY, DAY2..DAY6, LASTDAY, SELECTEDDAY) are uppercase English
 * abbreviations such as "MON", so highlightSelectedDay can map them back to a column.
 */
public class CalendarFragment extends Fragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the host activity or other fragments, so only the calendar menu is
        // shown.
        menu.clear();
        inflater.inflate(R.menu.dot_menu_calendar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.dot_week1:
                isWeek1 = true;
                // Lets highlightSelectedDay apply the accent colour to today's name again, after
                // resetColorsUI greyed it out for week 2.
                firstTime = true;
                initWeek();
                break;
            case R.id.dot_week2:
                isWeek1 = false;
                // The colours are reset before initWeek2 runs, because week 2 never applies the
                // accent colour.
                resetColorsUI();
                initWeek2();
                break;
            case R.id.dot_calendar_2list:
                generateList();
                break;
            case R.id.dot_calendar_guide:
                showHelp();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * presentation of the help dialog
     */
    private void showHelp() {
        new LovelyStandardDialog(getContext(), LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                .setTopColorRes(R.color.colorPrimaryLight)
                .setButtonsColorRes(R.color.colorPrimaryLight)
                .setIcon(R.drawable.ic_info)
                .setTitle(R.string.dia_help_calendar)
                .setMessage(R.string.dia_help_calendar_text)
                .setPositiveButton(R.string.nice, null)
                .show();
    }

    /**
     * method to generate a shopping list based on a number of weeks
     */
    private void generateList() {
        // START and END are the first and last visible dates from the last initWeek or initWeek2
        // call, so the list covers whichever week is on screen.
        realmPreparer.generateList(isWeek1, START, END);
        Toast.makeText(context, R.string.listGenerated, Toast.LENGTH_SHORT).show();
    }

    private static final String TAG = "_calendar";

    /**
     * layout variables
     */
    // our context
    private Context context = this.getContext();
    // main view of our fragment
    private View v;

    // breakfast adapter
    private AdapterMealList breakfast;
    // lunch adapter
    private AdapterMealList lunch;
    // dinner adapter
    private AdapterMealList dinner;
    // initial start date
    private String START;
    // initial end date
    private String END;
    // first day of the week
    private String FIRSTDAY;
    // day 2
    private String DAY2;
    // day 3
    private String DAY3;
    // day 4
    private String DAY4;
    // day 5
    private String DAY5;
    // day 6
    private String DAY6;
    // the last day
    private String LASTDAY;
    // the selected weekday, today at start
    private String SELECTEDDAY;
    // flag of the first click of the animated ui
    private boolean firstTime = true;
    // make 2 weeks or 1?
    private boolean isWeek1 = true;
    // a realmPreparer object for db operations
    private RealmPreparer realmPreparer;
    // the selected date, today at start
    private Date SELECTEDDATE;
    // What we want to eat string
    private String WHAT;

    /**
     * ui elements
     */
    // mon field
    private TextView tv_mon;
    // tue
    private TextView tv_tue;
    // wed
    private TextView tv_wed;
    // thu
    private TextView tv_thu;
    // fri
    private TextView tv_fri;
    // sat
    private TextView tv_sat;
    // sun
    private TextView tv_sun;
    // month 1
    private TextView tv_month1;
    // month 2
    private TextView tv_month2;
    // month 3
    private TextView tv_month3;
    // month 4
    private TextView tv_month4;
    // month 5
    private TextView tv_month5;
    // month 6
    private TextView tv_month6;
    // month 7
    private TextView tv_month7;
    // today's date
    private TextView tv_today;

    public CalendarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This replaces the value captured at construction, which was read before the fragment was
        // attached; onCreateView has already set it.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_calendar, container, false);
        context = getContext();
        Tools.setSystemBarColor(getActivity() , R.color.colorPrimaryDark);

        // you need the ButterKnife.bind for the @OnClick to work
        ButterKnife.bind(this, v);

        // init the realm preparer
        realmPreparer = new RealmPreparer(context);

        // in EU countries the week start in Monday, in US in Sunday
        FIRSTDAY = "MON";

        // init the toolbar view
        initToolbar();

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);

        // init UI
        initUI();

        return v;
    }

    /**
     * init the toolbar
     */
    private void initToolbar() {

        // The host must be an AppCompatActivity, or this cast throws.
        AppCompatActivity activity = (AppCompatActivity) getActivity();

        if (activity != null) {
            activity.setSupportActionBar(v.findViewById(R.id.toolbar));
            ActionBar actionBar = activity.getSupportActionBar();
            actionBar.setTitle(R.string.calendar);
        }
    }

    /**
     * main method to init all the fields of the UI
     */
    public void initUI() {

        tv_mon = v.findViewById(R.id.tv_mon);
        tv_tue = v.findViewById(R.id.tv_tue);
        tv_wed = v.findViewById(R.id.tv_wed);
        tv_thu = v.findViewById(R.id.tv_thu);
        tv_fri = v.findViewById(R.id.tv_fri);
        tv_sat = v.findViewById(R.id.tv_sat);
        tv_sun = v.findViewById(R.id.tv_sun);

        tv_month1 = v.findViewById(R.id.tv_month1);
        tv_month2 = v.findViewById(R.id.tv_month2);
        tv_month3 = v.findViewById(R.id.tv_month3);
        tv_month4 = v.findViewById(R.id.tv_month4);
        tv_month5 = v.findViewById(R.id.tv_month5);
        tv_month6 = v.findViewById(R.id.tv_month6);
        tv_month7 = v.findViewById(R.id.tv_month7);

        tv_today = v.findViewById(R.id.tv_today);

        // This relies on every view above being bound and on FIRSTDAY already being set, because
        // initWeek calls highlightSelectedDay.
        initWeek();

    }

    /**
     * reset the colors of the day numbers (used when switching to week2)
     */
    public void resetColorsUI() {
        // Only the weekday number colour is reset here; the background highlight is handled by
        // highlightSelectedDay.
        tv_mon.setTextColor(getContext().getResources().getColor(R.color.grey_40));
        tv_tue.setTextColor(getContext().getResources().getColor(R.color.grey_40));
        tv_wed.setTextColor(getContext().getResources().getColor(R.color.grey_40));
        tv_thu.setTextColor(getContext().getResources().getColor(R.color.grey_40));
        tv_fri.setTextColor(getContext().getResources().getColor(R.color.grey_40));
        tv_sat.setTextColor(getContext().getResources().getColor(R.color.grey_40));
        tv_sun.setTextColor(getContext().getResources().getColor(R.color.grey_40));
    }

    /**
     * method to initiate Week1
     */
    private void initWeek() {

        // remove today highlight of previous week
        if (SELECTEDDAY != null) {
            // The highlight is removed before SELECTEDDAY and FIRSTDAY are overwritten below, so
            // it clears the column that was highlighted before. On the first call SELECTEDDAY is
            // still null, so nothing is cleared.
            highlightSelectedDay(false);
        }

        //formatter for displaying the date
        SimpleDateFormat day = new SimpleDateFormat("d", Locale.getDefault());
        // The month views show the localised short weekday name ("E").
        SimpleDateFormat weekday = new SimpleDateFormat("E", Locale.getDefault());

        //formatter for finding the day of the week
        SimpleDateFormat sdfWeek = new SimpleDateFormat("E", Locale.ENGLISH);

        // get the date (today)
        Date today = new Date();

        // init calendar to find the first day of the week (because we don't know yet if isoweek or not)
        Calendar firstDay = Calendar.getInstance();
        // add today to calendar
        firstDay.setTime(today);

        // set first day value
        Date firstDayDate = firstDay.getTime();

        // This is the current moment, time of day included. Day offsets keep that time, so the
        // selected dates never fall at midnight.
        SELECTEDDATE = firstDayDate;

        initSelectedDay(firstDayDate);

        // set today's day in ENGLISH
        SELECTEDDAY = sdfWeek.format(firstDayDate).toUpperCase();

        // set first day of the week  MonTueWedThuFriSatSun (0123456)
        int dayOfWeek = firstDay.get(Calendar.DAY_OF_WEEK) - firstDay.getFirstDayOfWeek();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). If Monday starts the week, Sunday
        // gives 1 - 2 = -1, which is mapped to 6. A Wednesday gives 4 - 2 = 2, so the calendar
        // steps back two days. If Sunday starts the week, the result is already 0..6. Any
        // negative result, as in Saturday-first weeks, wraps the same way.
        if (dayOfWeek < 0) {
            dayOfWeek += 7;
        }

        // go back "dayOfWeek" days to the first day of current week
        firstDay.add(Calendar.DAY_OF_MONTH, -(dayOfWeek));

        // take the FIRST DAY (MONDAY) from the calendar variable
        Date monday = firstDay.getTime();

        // make sure to fill the day from the get go
        String m_day = day.format(monday);
        // The first column always shows the first day of the week, which is Sunday in Sunday-first
        // locales.
        tv_mon.setText(m_day);
        tv_month1.setText(weekday.format(monday));
        // Locale.ENGLISH keeps these strings as "MON".."SUN" in every device language, which the
        // switch in highlightSelectedDay depends on.
        FIRSTDAY = sdfWeek.format(monday).toUpperCase();

        // update our START value of dates
        START = realmPreparer.convertDateToString(monday);

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        // Adding to DAY_OF_MONTH rolls over month and year ends. For example, Mon 29 Jan + 1 gives
        // Tue 30 Jan, and + 3 gives Thu 1 Feb.
        Date tuesday = firstDay.getTime();

        // update the views of TUE
        String tue_day = day.format(tuesday);
        tv_tue.setText(tue_day);
        tv_month2.setText(weekday.format(tuesday));
        DAY2 = sdfWeek.format(tuesday).toUpperCase();

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date wednesday = firstDay.getTime();

        // update views
        String wed_day = day.format(wednesday);
        tv_wed.setText(wed_day);
        tv_month3.setText(weekday.format(wednesday));
        DAY3 = sdfWeek.format(wednesday).toUpperCase();

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date thursday = firstDay.getTime();

        // update views
        String thu_day = day.format(thursday);
        tv_thu.setText(thu_day);
        tv_month4.setText(weekday.format(thursday));
        DAY4 = sdfWeek.format(thursday).toUpperCase();

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date friday = firstDay.getTime();

        // update views
        String f_day = day.format(friday);
        tv_fri.setText(f_day);
        tv_month5.setText(weekday.format(friday));
        DAY5 = sdfWeek.format(friday).toUpperCase();

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date saturday = firstDay.getTime();

        // update views
        String sat_day = day.format(saturday);
        tv_sat.setText(sat_day);
        tv_month6.setText(weekday.format(saturday));
        DAY6 = sdfWeek.format(saturday).toUpperCase();

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date last_day = firstDay.getTime();

        // update views
        String sun_day = day.format(last_day);
        tv_sun.setText(sun_day);
        tv_month7.setText(weekday.format(last_day));
        LASTDAY = sdfWeek.format(last_day).toUpperCase();

        // update our END value of dates
        END = realmPreparer.convertDateToString(last_day);

        // highlight today
        highlightSelectedDay(true);

        // show the meals of the selected day
        showBreakfast();
        showLunch();
        showDinner();

        Log.i(TAG, "initWeek: " + FIRSTDAY + DAY2 + DAY3 + DAY4 + DAY5 + DAY6 + LASTDAY);
    }

    /**
     * method to initiate Week2
     */
    private void initWeek2() {

        // remove today highlight of previous week
        highlightSelectedDay(false);

        //formatter for displaying the date
        SimpleDateFormat day = new SimpleDateFormat("d", Locale.getDefault());
        SimpleDateFormat weekday = new SimpleDateFormat("E", Locale.getDefault());

        // get the date (today)
        Date date = new Date();

        // init calendar
        Calendar firstDay = Calendar.getInstance();
        // add today to calendar
        firstDay.setTime(date);

        // set first day of the week  MonTueWedThuFriSatSun (0123456)
        int dayOfWeek = firstDay.get(Calendar.DAY_OF_WEEK) - firstDay.getFirstDayOfWeek();
        // This uses the same offset as initWeek, plus seven days. For a Wednesday in a
        // Monday-first locale, the offset is -2 + 7 = 5, which lands on next Monday.
        if (dayOfWeek < 0) {
            dayOfWeek += 7;
        }
        // go back "dayOfWeek" days to the first day of current week + 7 days for week2
        firstDay.add(Calendar.DAY_OF_MONTH, -(dayOfWeek) + 7);

        // take the FIRST DAY (MONDAY) from the calendar variable
        Date monday = firstDay.getTime();

        // select the first day of week2
        SELECTEDDATE = monday;

        // show it on the screen
        initSelectedDay(monday);

        // update our START value of dates
        START = realmPreparer.convertDateToString(monday);

        // set the selected weekday
        SELECTEDDAY = new SimpleDateFormat("E", Locale.ENGLISH).format(monday).toUpperCase();

        // highlight the first day of week2
        highlightSelectedDay(true);

        // make sure to fill the day from the get go
        String m_day = day.format(monday);
        // FIRSTDAY and DAY2..LASTDAY are not recomputed here. Week 2 starts on the same weekday
        // seven days later, so the strings set by initWeek still match each column. initWeek must
        // therefore have run before this, which initUI guarantees.
        tv_mon.setText(m_day);
        tv_month1.setText(weekday.format(monday));

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date tuesday = firstDay.getTime();

        // update the views of TUE
        String tue_day = day.format(tuesday);
        tv_tue.setText(tue_day);
        tv_month2.setText(weekday.format(tuesday));

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date wednesday = firstDay.getTime();

        // update views
        String wed_day = day.format(wednesday);
        tv_wed.setText(wed_day);
        tv_month3.setText(weekday.format(wednesday));

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date thursday = firstDay.getTime();

        // update views
        String thu_day = day.format(thursday);
        tv_thu.setText(thu_day);
        tv_month4.setText(weekday.format(thursday));

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date friday = firstDay.getTime();

        // update views
        String f_day = day.format(friday);
        tv_fri.setText(f_day);
        tv_month5.setText(weekday.format(friday));

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date saturday = firstDay.getTime();

        // update views
        String sat_day = day.format(saturday);
        tv_sat.setText(sat_day);
        tv_month6.setText(weekday.format(saturday));

        // move the calendar to the next day
        firstDay.add(Calendar.DAY_OF_MONTH, +1);
        Date last_day = firstDay.getTime();

        // update views
        String sun_day = day.format(last_day);
        tv_sun.setText(sun_day);
        tv_month7.setText(weekday.format(last_day));

        // update our END value of dates
        END = realmPreparer.convertDateToString(last_day);

        // show the meals of the selected day
        showBreakfast();
        showLunch();
        showDinner();
    }

    /**
     * Sets the date used by the meal lists and by addMeal, and shows it in the header. The dialog
     * in fabClick copies this header text.
     */
    private void initSelectedDay(Date date) {

        SELECTEDDATE = date;
        Log.i(TAG, "initSelectedDay: " + SELECTEDDATE.toString());

        // With an English locale, this gives for example "Wednesday, 5 June".
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault());

        String dateString = formatter.format(date);

        tv_today.setText(dateString);
    }

    /**
     * Finds the column for SELECTEDDAY and sets or clears its grey background. FIRSTDAY and
     * SELECTEDDAY must both be non-null.
     */
    private void highlightSelectedDay(boolean flag) {

        // select the selected weekday's layout depending on what is the first day of the week
        Log.i(TAG, "highlightSelectedDay: " + FIRSTDAY);

        LinearLayout day = null;

        // if the first day of the week is sunday
        if (FIRSTDAY.equals("SUN")) {
            // In Sunday-first weeks each weekday moves one column to the right, so "SUN" maps to
            // the first column (lyt_mon) and "SAT" to the last.
            switch (SELECTEDDAY) {
                case "SUN":
                    day = v.findViewById(R.id.lyt_mon);
                    break;
                case "MON":
                    day = v.findViewById(R.id.lyt_tue);
                    break;
                case "TUE":
                    day = v.findViewById(R.id.lyt_wed);
                    break;
                case "WED":
                    day = v.findViewById(R.id.lyt_thu);
                    break;
                case "THU":
                    day = v.findViewById(R.id.lyt_fri);
                    break;
                case "FRI":
                    day = v.findViewById(R.id.lyt_sat);
                    break;
                case "SAT":
                    day = v.findViewById(R.id.lyt_sun);
                    break;
                // An unrecognised string falls back to the last column here, and to the first
                // column in the Monday-first branch.
                default:
                    day = v.findViewById(R.id.lyt_sun);
            }
        } else if (FIRSTDAY.equals("SAT")) { // Saturday first: each weekday moves two columns right
            switch (SELECTEDDAY) {
                case "SAT": day = v.findViewById(R.id.lyt_mon); break;
                case "SUN": day = v.findViewById(R.id.lyt_tue); break;
                case "MON": day = v.findViewById(R.id.lyt_wed); break;
                case "TUE": day = v.findViewById(R.id.lyt_thu); break;
                case "WED": day = v.findViewById(R.id.lyt_fri); break;
                case "THU": day = v.findViewById(R.id.lyt_sat); break;
                default: day = v.findViewById(R.id.lyt_sun);
            }
        } else { // for all other countries (starting from monday)
            switch (SELECTEDDAY) {
                case "MON":
                    day = v.findViewById(R.id.lyt_mon);
                    break;
                case "TUE":
                    day = v.findViewById(R.id.lyt_tue);
                    break;
                case "WED":
                    day = v.findViewById(R.id.lyt_wed);
                    break;
                case "THU":
                    day = v.findViewById(R.id.lyt_thu);
                    break;
                case "FRI":
                    day = v.findViewById(R.id.lyt_fri);
                    break;
                case "SAT":
                    day = v.findViewById(R.id.lyt_sat);
                    break;
                case "SUN":
                    day = v.findViewById(R.id.lyt_sun);
                    break;
                default:
                    day = v.findViewById(R.id.lyt_mon);
            }
        }

        // make the selected day colored
        if (firstTime) {
            // The accent colour is applied once per week-1 view, on the first highlight with flag
            // true. Later day clicks only move the background.
            if (isWeek1 && flag) {
                // The layout must keep the weekday name TextView as the first child of each day
                // LinearLayout.
                TextView weekday_name = (TextView) day.getChildAt(0);
                // now highlight it
                weekday_name.setTextColor(getContext().getResources().getColor(R.color.colorAccent));

                // its no more the first time
                firstTime = false;
            }
        }

        // if we want to highlight the date
        if (flag) {

            day.setBackgroundColor(getContext().getResources().getColor(R.color.ccGreyBox));

        } else { // if not
            day.setBackgroundColor(getContext().getResources().getColor(R.color.ccWhite));
        }

    }

    /**
     * select the day chosen by the user (add some integer value to the first day of the week
     *
     * @param plus how many days to add starting from monday for example
     *             3 will return thursday if monday is the first day of the week
     */
    private void selectDay(int plus) {
        // Sets SELECTEDDATE to the start of the current week plus plus days. Values 0..6 stay in
        // this week, and 7..13 fall in week 2. For example, 9 gives next week's Wednesday when
        // Monday starts the week.
        Date date = new Date();

        // init calendar
        Calendar firstDay = Calendar.getInstance();
        // add today to calendar
        firstDay.setTime(date);

        // set first day of the week  MonTueWedThuFriSatSun (0123456)
        int dayOfWeek = firstDay.get(Calendar.DAY_OF_WEEK) - firstDay.getFirstDayOfWeek();
        if (dayOfWeek < 0) {
            dayOfWeek += 7;
        }
        // go back "dayOfWeek" days to the first day of current week
        firstDay.add(Calendar.DAY_OF_MONTH, -(dayOfWeek));

        // take the FIRST DAY (MONDAY) from the calendar variable
        Date monday = firstDay.getTime();

        // Both branches end with the same SELECTEDDATE; adding 0 days would give the same date.
        if (plus == 0) {
            initSelectedDay(monday);
            SELECTEDDATE = monday;
        } else {

            // update firstday var to target day
            firstDay.add(Calendar.DAY_OF_MONTH, plus);

            // retrieve the correct day
            monday = firstDay.getTime();

            // make sure to update our calendar variables
            initSelectedDay(monday);

            SELECTEDDATE = monday;
        }
    }

    /**
     * fill the recyclerview with all the breakfasts at the user chosen date and save it
     */
    private void showBreakfast() {

        // create new adapter list layout
        breakfast = new AdapterMealList(context, SELECTEDDATE, 1);

        // fill the recycler view with data
        RecyclerView rcv = v.findViewById(R.id.rcv_breakfast);
        // Each call builds a new adapter for the current SELECTEDDATE. The number passed to
        // AdapterMealList selects the list: 1 here, 2 in showLunch, 3 in showDinner.
        rcv.setLayoutManager(new LinearLayoutManager(context));
        rcv.setHasFixedSize(true);
        rcv.setAdapter(breakfast);
    }

    /**
     * fill the recyclerview with all the lunches at the user chosen date and save it
     */
    private void showLunch() {

        // create new adapter list layout
        lunch = new AdapterMealList(context, SELECTEDDATE, 2);

        // fill the recycler view with data
        RecyclerView rcv = v.findViewById(R.id.rcv_lunch);
        rcv.setLayoutManager(new LinearLayoutManager(context));
        rcv.setHasFixedSize(true);
        rcv.setAdapter(lunch);
    }

    /**
     * fill the recyclerview with all the dinners at the user chosen date and save it
     */
    private void showDinner() {

        // create new adapter list layout
        dinner = new AdapterMealList(context, SELECTEDDATE, 3);

        // fill the recycler view with data
        RecyclerView rcv = v.findViewById(R.id.rcv_dinner);
        rcv.setLayoutManager(new LinearLayoutManager(context));
        rcv.setHasFixedSize(true);
        rcv.setAdapter(dinner);
    }

    /**
     * resubmit all the fields after adding new data
     */
    private void updateMeals() {
        // This is called after a save, so the three lists reload for SELECTEDDATE.
        showBreakfast();
        showLunch();
        showDinner();
    }

    /**
     * ------------- Button click listeners -----------------
     **/
    @OnClick(R.id.fab)
    public void fabClick(View v) {

        Log.i(TAG, "initSelectedDay: " + SELECTEDDATE.toString());

        // create a blank dialog
        final Dialog dialog = new Dialog(getContext());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_event);
        // Back and outside touches do not close the dialog. It closes only through bt_close or a
        // successful save, and both of those hide the forced keyboard.
        dialog.setCancelable(false);

        // Increase the width to match parent
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The copy keeps the dialog's other window attributes, so only the width and height
        // change. The result is applied after show().
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // open the keyboard by default
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, which is why both
            // close paths call hideSoftInputFromWindow.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

        // init the button
        Button btn_add = dialog.findViewById(R.id.btn_save_meal);

        // close button
        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imm != null) {
                    // Here v is the close button, so its window token belongs to the dialog
                    // window.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                dialog.dismiss();
            }
        });

        // prepare the autocompletetextview
        // day of the week
        TextView tv_when = dialog.findViewById(R.id.tv_when);
        // The dialog shows the header text, so it names the day that the meal will be saved to.
        tv_when.setText(tv_today.getText().toString());

        // what dish?
        final AutoCompleteTextView actv = dialog.findViewById(R.id.actv_what);

        // retrieve arraylist of all of the foodproducts in the system
        realmPreparer = new RealmPreparer(getContext());
        List<String> products = realmPreparer.getListAllProducts();

        // retrieve arraylist of all of the custom recipes in the system
        List<String> recipes = realmPreparer.getRecipes();

        //Creating the ArrayAdapter instance having the combined list
        List<String> combinedList = new ArrayList<>(products);
        // Products come first; a recipe is added only when no product has the same name.
        // Duplicates among the recipes themselves are kept.
        for (String food : recipes) {
            if(products.contains(food)){
                continue;
            }
            combinedList.add(food);
        }

        // init adapter
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, combinedList);

        actv.setThreshold(2);//will start suggesting from the second character

        actv.setAdapter(adapter);

        actv.requestFocus();

        // a suggestion chosen in an earlier dialog that was closed unsaved does not count
        WHAT = "";

        // remember the chosen suggestion
        actv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A chosen suggestion takes precedence over the typed text until WHAT is cleared
                // after a successful save or when the dialog opens again.
                WHAT = parent.getItemAtPosition(position).toString();
            }
        });

        final RadioGroup rg_group = dialog.findViewById(R.id.rg_group);

        // set listener to save button click
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A radio button must be checked, and its content description must hold an
                // integer, because Integer.valueOf throws otherwise. That integer is passed to
                // addMeal as the meal type.
                int buttonId = rg_group.getCheckedRadioButtonId();
                RadioButton btn = dialog.findViewById(buttonId);

                String id = btn.getContentDescription().toString();
                int mealType = Integer.valueOf(id);

                // if the string is empty or null, try to add the string from the autocomplete box
                if (WHAT == null || WHAT.equals("")) {
                    // The typed text is used only when no suggestion was chosen.
                    WHAT = Tools.capFirstLetter(actv.getText().toString());
                }

                // if string is empty or date is null then show toast
                if (WHAT.equals("") || SELECTEDDATE == null) {

                    // The warning names the selected meal using the checked radio button's label.
                    String sb = getContext().getResources().getString(R.string.dia_what) + " " +
                            btn.getText().toString();

                    Toast.makeText(context, sb, Toast.LENGTH_SHORT).show();

                } else {

                    // add the Meal to the realm db
                    realmPreparer.addMeal(WHAT, SELECTEDDATE, mealType);

                    // add the Recipe to the realm db
                    realmPreparer.addRecipe(WHAT);

                    // hide the keyboard
                    if (imm != null) {
                        // The keyboard is hidden before dismissing, while actv still has a window
                        // token.
                        imm.hideSoftInputFromWindow(actv.getWindowToken(), 0);
                    }

                    // clear the what string
                    WHAT = "";

                    // refresh the list view
                    updateMeals();

                    dialog.dismiss();
                }
            }
        });

        // show dialog
        dialog.show();
        // Applied after show() so the match-parent width takes effect on the shown window.
        dialog.getWindow().setAttributes(layoutParams);
    }

    @OnClick(R.id.lyt_mon)
    public void monday(View v) {
        // The old column is un-highlighted before SELECTEDDAY changes; doing it afterwards would
        // leave the old column grey.
        highlightSelectedDay(false);
        // The column's own weekday string maps back to this same column in highlightSelectedDay,
        // in both Monday-first and Sunday-first weeks.
        SELECTEDDAY = FIRSTDAY;
        highlightSelectedDay(true);

        if (isWeek1) {
            selectDay(0);
        } else {
            // Offset 7 is the first column of week 2. Each later column adds one, up to 13 for the
            // last.
            selectDay(7);
        }

        // SELECTEDDATE was just updated by selectDay, so the lists reload for the clicked day.
        showBreakfast();
        showLunch();
        showDinner();
    }

    @OnClick(R.id.lyt_tue)
    public void tuesday(View v) {
        highlightSelectedDay(false);
        SELECTEDDAY = DAY2;
        highlightSelectedDay(true);

        if (isWeek1) {
            selectDay(1);
        } else {
            selectDay(8);
        }

        showBreakfast();
        showLunch();
        showDinner();
    }

    @OnClick(R.id.lyt_wed)
    public void wednesday(View v) {
        highlightSelectedDay(false);
        SELECTEDDAY = DAY3;
        highlightSelectedDay(true);

        if (isWeek1) {
            selectDay(2);
        } else {
            selectDay(9);
        }

        showBreakfast();
        showLunch();
        showDinner();
    }

    @OnClick(R.id.lyt_thu)
    public void thursday(View v) {
        highlightSelectedDay(false);
        SELECTEDDAY = DAY4;
        highlightSelectedDay(true);

        if (isWeek1) {
            selectDay(3);
        } else {
            selectDay(10);
        }

        showBreakfast();
        showLunch();
        showDinner();
    }

    @OnClick(R.id.lyt_fri)
    public void friday(View v) {
        highlightSelectedDay(false);
        SELECTEDDAY = DAY5;
        highlightSelectedDay(true);

        if (isWeek1) {
            selectDay(4);
        } else {
            selectDay(11);
        }

        showBreakfast();
        showLunch();
        showDinner();
    }

    @OnClick(R.id.lyt_sat)
    public void saturday(View v) {
        highlightSelectedDay(false);
        SELECTEDDAY = DAY6;
        highlightSelectedDay(true);

        if (isWeek1) {
            selectDay(5);
        } else {
            selectDay(12);
        }

        showBreakfast();
        showLunch();
        showDinner();
    }

    @OnClick(R.id.lyt_sun)
    public void sunday(View v) {
        highlightSelectedDay(false);
        SELECTEDDAY = LASTDAY;
        highlightSelectedDay(true);

        if (isWeek1) {
            selectDay(6);
        } else {
            selectDay(13);
        }

        showBreakfast();
        showLunch();
        showDinner();
    }

}
