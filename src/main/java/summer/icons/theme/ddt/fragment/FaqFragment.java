/*
 * Pairs each question with the answer at the same index and lists them in one column, the question
 * on the line above its answer.
 */
package summer.icons.theme.ddt.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import summer.icons.theme.ddt.R;

/**
 * The FAQ page that SettingsFragment opens: each question with its answer.
 */
public class FaqFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView list = (GridView) inflater.inflate(R.layout.fragment_grid, container, false);
        list.setNumColumns(1);
        String[] questions = getResources().getStringArray(R.array.faq_questions);
        String[] answers = getResources().getStringArray(R.array.faq_answers);
        // Sized by the questions array. answers needs at least as many items or the loop throws,
        // and any extra answers are ignored.
        String[] entries = new String[questions.length];
        for (int i = 0; i < questions.length; i++) {
            entries[i] = questions[i] + "\n" + answers[i];
        }
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, entries));
        return list;
    }
}
