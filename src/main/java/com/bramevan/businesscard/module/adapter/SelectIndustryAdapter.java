/*
 * Feeds an expandable list with a two-level industry tree: each top-level Industry is a group and
 * the entries of its mChildren list are that group's rows. The list asks for counts, then calls
 * getGroupView and getChildView for each visible row, and both look items up by position in the
 * list given to the constructor. That list is held, not copied, so later changes to it appear once
 * the list redraws. Row views are recycled through a holder kept in each view's tag.
 */
package com.bramevan.businesscard.module.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.Industry;

import java.util.List;

public class SelectIndustryAdapter extends BaseExpandableListAdapter {
    private List<Industry> industries;

    public SelectIndustryAdapter(List<Industry> industries) {
        this.industries = industries;
    }


    @Override
    public int getGroupCount() {
        return industries.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads mChildren directly, so every Industry here needs a non-null child list; one with
        // no sub-industries should carry an empty list.
        return industries.get(groupPosition).mChildren.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getIndustry(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildIndustry(groupPosition, childPosition);
    }

    public Industry getIndustry(int groupPosition) {
        return industries.get(groupPosition);
    }

    public Industry getChildIndustry(int groupPosition, int childPosition) {
        return industries.get(groupPosition).mChildren.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only inside one group: the first child of every group gets id 0.
        // hasStableIds returns false, so the list does not rely on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpand, View view, ViewGroup viewGroup) {
        GroupViewHolder holder;
        // A recycled view already holds its holder in the tag, so inflation and findViewById run
        // only once per row view.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_group, viewGroup, false);

            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        // The right-hand arrow is reset on every bind because a recycled view may come from a
        // group in the other state: up when expanded, down when collapsed.
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                viewGroup.getResources().getDrawable(isExpand ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down),
                null
        );

        Industry industry = getIndustry(groupPosition);
        holder.textView.setText(industry.mName);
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

        Industry industry = getChildIndustry(groupPosition, childPosition);
        holder.textView.setText(industry.mName);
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
