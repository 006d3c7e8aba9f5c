/*
 * Feeds an expandable list with provinces as groups and the cities in each province's mCities list
 * as their rows. Counts and row contents are looked up by position in the list passed to the
 * constructor, which is held rather than copied. getGroupView and getChildView reuse recycled row
 * views through a holder stored in the view's tag, so each row view is inflated and searched for
 * its TextView only once.
 */
package com.bramevan.businesscard.module.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.City;
import com.bramevan.businesscard.model.entity.Province;

import java.util.List;

public class SelectLocationAdapter extends BaseExpandableListAdapter {
    private List<Province> provinces;

    public SelectLocationAdapter(List<Province> provinces) {
        this.provinces = provinces;
    }


    @Override
    public int getGroupCount() {
        return provinces.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads mCities directly, so every Province here needs a non-null city list; a province
        // without cities should carry an empty list.
        return provinces.get(groupPosition).mCities.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getProvince(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getCity(groupPosition, childPosition);
    }

    public Province getProvince(int groupPosition) {
        return provinces.get(groupPosition);
    }

    public City getCity(int groupPosition, int childPosition) {
        return provinces.get(groupPosition).mCities.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Returns the bare child position, so ids repeat across groups, for example the first city
        // of each province gets id 0; hasStableIds returns false, so these ids are not relied on.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // Only a fresh view is inflated and given a holder; a recycled one takes its holder back
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_group, viewGroup, false);

            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        // The arrow must be set on each bind, since a reused view may still show the arrow of a
        // group that was expanded when this one is collapsed.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                viewGroup.getResources().getDrawable(isExpand ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down),
                null
        );

        Province province = getProvince(groupPosition);
        holder.textView.setText(province.mName);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_child, viewGroup, false);

            holder = new ChildViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        City city = getCity(groupPosition, childPosition);
        holder.textView.setText(city.mName);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        private TextView textView;

        public GroupViewHolder(View view) {
            this.textView = view.findViewById(R.id.textView);
        }
    }

    private class ChildViewHolder {
        private TextView textView;

        public ChildViewHolder(View view) {
            this.textView = view.findViewById(R.id.textView);
        }
    }
}
