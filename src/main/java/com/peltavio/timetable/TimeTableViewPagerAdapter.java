/*
 * Builds one ViewPager page per DayDetail. instantiateItem inflates timetable_day_page, writes the
 * day's name and fills a vertical RecyclerView with that day's subjects through SubjectsAdapter.
 * It then adds the page to the container and returns the view itself as the page's key.
 * destroyItem removes that same view and isViewFromObject compares by identity, so all three
 * methods must keep using the view as the key.
 */
package com.peltavio.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.peltavio.R;

import java.util.List;

/**
 * One page per day: the day's name over its subjects, one row per period.
 */
public class TimeTableViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<TimeTableWeekDeatail.DayDetail> listOfDays;

    public TimeTableViewPagerAdapter(Context context, List<TimeTableWeekDeatail.DayDetail> listOfDays) {
        this.context = context;
        this.listOfDays = listOfDays;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so the page is added exactly once, by the addView call below, as
        // the pager expects instantiateItem to do.
        View page = LayoutInflater.from(context).inflate(R.layout.timetable_day_page, container, false);
        TextView tvDayName = page.findViewById(R.id.tvDayName);
        RecyclerView rvSubjects = page.findViewById(R.id.rvSubjects);
        tvDayName.setText(listOfDays.get(position).getDayName());
        // A new layout manager and adapter are built for every page, since each page owns its own
        // RecyclerView.
        rvSubjects.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvSubjects.setAdapter(new SubjectsAdapter(context, listOfDays.get(position).getSubjectList()));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast holds as long as that
        // method keeps returning the page view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return listOfDays.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The day names double as page titles, which a title strip or tab layout tied to the pager
        // would show.
        return listOfDays.get(position).getDayName();
    }
}
