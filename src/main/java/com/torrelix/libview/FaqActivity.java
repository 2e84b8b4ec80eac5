/*
 * Shows a question-and-answer list in which each question is a group header and its answer is the
 * single child beneath it. A subclass supplies a FaqConfig through createConfig, which onCreate
 * reads before building the view. A null result falls back to a default FaqConfig. The config's
 * question and answer arrays feed the inner adapter. Its flags and colors decide whether groups
 * toggle with animation, which action bar title is set and which text colors the adapter applies
 * as rows are bound.
 */
package com.torrelix.libview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torrelix.libview.elements.AnimatedExpandableListView;

public abstract class FaqActivity extends androidx.appcompat.app.AppCompatActivity {

    protected FaqConfig config;

    private AnimatedExpandableListView faqList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // createConfig runs before super.onCreate, so a subclass implementation must not rely on
        // views or the action bar being ready.
        config = createConfig();
        if (config == null) {
            config = new FaqConfig();
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        faqList = (AnimatedExpandableListView) findViewById(R.id.elvFaqs);
        // Answers are looked up by group position, so the answers array needs at least as many
        // entries as questions; a shorter one throws once a later group is expanded.
        FaqListAdapter adapter = new FaqListAdapter(FaqActivity.this, config.questions, config.answers);

        faqList.setAdapter(adapter);

        // Replace the default group toggle with the animated one
        if (config.animatedExpand) {
            faqList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if(faqList.isGroupExpanded(groupPosition)) {
                        faqList.collapseGroupAnimated(groupPosition);
                    }
                    else {
                        faqList.expandGroupAnimated(groupPosition);
                    }
                    // Returning true consumes the click, so the list does not also run its own
                    // unanimated expand or collapse on top of the animated one.
                    return true;
                }
            });
        }

        if (config.title != null) {
            getSupportActionBar().setTitle(config.title);
        }
    }

    protected abstract FaqConfig createConfig();

    public class FaqListAdapter extends AnimatedExpandableListView.AnimatedAdapter {

        private String groups[];
        private String children[];

        private Context context;


        public FaqListAdapter(Context context, String[] groups, String[] children) {
            this.context = context;
            this.groups = groups;
            this.children = children;
        }

        // Group methods

        @Override
        public int getGroupCount() {
            return groups.length;
        }

        @Override
        public Object getGroup(int i) {
            return groups[i];
        }

        @Override
        public long getGroupId(int i) {
            // Ids are the array positions, which stay stable only while the question array is not
            // replaced or reordered.
            return i;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            String faqHeader = (String) getGroup(groupPosition);
            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the group layout's root layout parameters are
                // not applied.
                convertView = inf.inflate(R.layout.z_a_faq_list_group, null);
            }

            TextView faqTextView = (TextView) convertView.findViewById(R.id.tvFaqHeader);
            faqTextView.setText(faqHeader);

            // Zero means no color was configured, so the layout's own text color stays; a fully
            // transparent color, whose value is 0, cannot be chosen this way.
            if (config.questionColor != 0) {
                faqTextView.setTextColor(config.questionColor);
            }

            return convertView;
        }

        // Child methods

        @Override
        public int getRealChildrenCount(int i) {
            // Each group has exactly one child, its answer; getChild and getChildId ignore
            // childPosition for that reason.
            return 1;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return children[groupPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return groupPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            String faqItem = (String) getChild(groupPosition, childPosition);
            if (convertView == null) {
                LayoutInflater inf = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inf.inflate(R.layout.z_a_faq_list_item, null);
            }

            TextView faqTextView = (TextView) convertView.findViewById(R.id.tvFaqItem);
            faqTextView.setText(faqItem);

            if (config.answerColor != 0) {
                faqTextView.setTextColor(config.answerColor);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answers are not selectable, so tapping an answer row does not select it.
            return false;
        }
    }
}
