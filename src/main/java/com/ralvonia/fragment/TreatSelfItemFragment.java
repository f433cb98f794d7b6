/*
 * Shows two linked lists: body parts on the left and the symptoms of the selected part on the
 * right, both read from a locally cached symptom set chosen by sex code and age group. newInstance
 * stores the starting part name, sex code and age group. onCreateView reads them, fills the part
 * lists through readSymptoms, picks the starting part and fills the symptom list. Tapping a part
 * refills the symptom list in place; tapping a symptom opens the diagnosis screen with that name.
 */
package com.ralvonia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.data.SpLocalCache;
import com.data.cache.AdultManPatientCache;
import com.data.cache.AdultWomenPatientCache;
import com.data.cache.ChildManPatientCache;
import com.data.cache.ChildWomenPatientCache;
import com.data.cache.OldManPatientCache;
import com.data.cache.OldWomenPatientCache;
import com.draralix.httpresponse.SymptomDiagnoseNewResponse;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.TreatSelfActivity;
import com.ralvonia.doctor.activity.symptom.SymptomsSelfDiagnoseNewActivity;

import java.util.ArrayList;

/**
 * 症状列表: 左侧身体部位, 右侧该部位的常见症状 (取自 TreatSelfActivity 按年龄段和性别缓存的症状),
 * 点症状进入症状自诊结果.
 */
public class TreatSelfItemFragment extends Fragment {

    private static final String AGE_GROUP = "age_group";
    private static final String SEX_CODE = "sex_code";

    /**
     * groups and positions are filled together, one entry each per usable cache item, so index i
     * of one matches index i of the other.
     */
    private ArrayList<SymptomDiagnoseNewResponse.SymRst> groups = new ArrayList<>();
    private ArrayList<String> positions = new ArrayList<>();
    /**
     * The same list instance backs the symptom adapter; showSymptoms refills it in place rather
     * than replacing it, so the adapter sees the new contents after notifyDataSetChanged.
     */
    private ArrayList<String> symptoms = new ArrayList<>();
    /**
     * Index into positions of the highlighted part; the part adapter compares each row against it.
     */
    private int selectedIndex;
    private String sexCode;
    private String ageGroup;

    public static TreatSelfItemFragment newInstance(String positionName, String sexCode, String ageGroup) {
        TreatSelfItemFragment fragment = new TreatSelfItemFragment();
        Bundle args = new Bundle();
        args.putString(TreatSelfActivity.SELECT_ITEM_POSITION_NAME, positionName);
        args.putString(SEX_CODE, sexCode);
        args.putString(AGE_GROUP, ageGroup);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_treat_self_item, container, false);
        String positionName = getArguments().getString(TreatSelfActivity.SELECT_ITEM_POSITION_NAME, "");
        // Defaults: sex "0", read as male by readSymptoms, and age group "3", which falls into the
        // adult branch.
        sexCode = getArguments().getString(SEX_CODE, "0");
        ageGroup = getArguments().getString(AGE_GROUP, "3");
        readSymptoms();
        // If the name is not among the trimmed positions, or nothing was loaded yet, indexOf
        // returns -1 and Math.max turns it into 0, selecting the first part.
        selectedIndex = Math.max(0, positions.indexOf(positionName));

        final ListView positionList = (ListView) view.findViewById(R.id.lv_symptom_position);
        final ListView symptomList = (ListView) view.findViewById(R.id.lv_symptom_name);
        final ArrayAdapter<String> positionAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_laboratory_text, positions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast relies on item_laboratory_text having a TextView root, which this
                // ArrayAdapter constructor requires anyway.
                TextView name = (TextView) super.getView(position, convertView, parent);
                boolean selected = position == selectedIndex;
                name.setBackgroundColor(selected ? Color.WHITE : Color.parseColor("#F2F2F2"));
                name.setTextColor(selected ? Color.parseColor("#1F8FFF") : Color.parseColor("#333333"));
                return name;
            }
        };
        final ArrayAdapter<String> symptomAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_laboratory_text, symptoms);
        positionList.setAdapter(positionAdapter);
        symptomList.setAdapter(symptomAdapter);
        showSymptoms(selectedIndex);

        positionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Order matters: the index and the symptom list change first, then both adapters
                // redraw, the part list to move the highlight and the symptom list to show the new
                // rows.
                selectedIndex = position;
                showSymptoms(position);
                positionAdapter.notifyDataSetChanged();
                symptomAdapter.notifyDataSetChanged();
            }
        });
        symptomList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), SymptomsSelfDiagnoseNewActivity.class);
                // Passes the symptom's name, not an id, with the current sex code and age group.
                intent.putExtra(SymptomsSelfDiagnoseNewActivity.QUERY_INTENT_ID, symptoms.get(position));
                intent.putExtra(SymptomsSelfDiagnoseNewActivity.GENDER_INTENT_ID, sexCode);
                intent.putExtra(SymptomsSelfDiagnoseNewActivity.RQ_INTENT_ID, ageGroup);
                startActivity(intent);
            }
        });
        return view;
    }

    private void showSymptoms(int index) {
        symptoms.clear();
        // Guards an index past the loaded groups, e.g. 0 when nothing was cached, and a group
        // without symptoms; either case leaves the list empty.
        if (index < groups.size() && groups.get(index).symptoms != null) {
            for (SymptomDiagnoseNewResponse.Symptom symptom : groups.get(index).symptoms) {
                symptoms.add(symptom.name);
            }
        }
    }

    /**
     * 读取该年龄段、性别缓存的症状 (缓存由 TreatSelfActivity 请求后写入)
     */
    private void readSymptoms() {
        SpLocalCache.LocalCacheCallBack callBack = new SpLocalCache.LocalCacheCallBack() {
            @Override
            public <T> void readCacheComplete(T result) {
                // At most one branch can match; a result of any other type leaves list null and
                // adds nothing.
                ArrayList<SymptomDiagnoseNewResponse.SymRst> list = null;
                if (result instanceof ChildManPatientCache) {
                    list = ((ChildManPatientCache) result).symptoms;
                } else if (result instanceof ChildWomenPatientCache) {
                    list = ((ChildWomenPatientCache) result).symptoms;
                } else if (result instanceof AdultManPatientCache) {
                    list = ((AdultManPatientCache) result).symptoms;
                } else if (result instanceof AdultWomenPatientCache) {
                    list = ((AdultWomenPatientCache) result).symptoms;
                } else if (result instanceof OldManPatientCache) {
                    list = ((OldManPatientCache) result).symptoms;
                } else if (result instanceof OldWomenPatientCache) {
                    list = ((OldWomenPatientCache) result).symptoms;
                }
                if (list != null) {
                    for (SymptomDiagnoseNewResponse.SymRst symRst : list) {
                        // Entries without a position are skipped for both lists, keeping them
                        // aligned; positions are trimmed, so a starting part name must match the
                        // trimmed text exactly.
                        if (symRst != null && symRst.position != null) {
                            groups.add(symRst);
                            positions.add(symRst.position.trim());
                        }
                    }
                }
            }
        };
        // Any sex code other than "0" is read as female.
        boolean male = "0".equals(sexCode);
        // Age group "0" selects the child caches, "2" the old ones, and anything else the adult
        // ones; e.g. sex "1" with age "2" reads OldWomenPatientCache.
        if ("0".equals(ageGroup)) {
            if (male) {
                new SpLocalCache<>(ChildManPatientCache.class).read(getActivity(), callBack);
            } else {
                new SpLocalCache<>(ChildWomenPatientCache.class).read(getActivity(), callBack);
            }
        } else if ("2".equals(ageGroup)) {
            if (male) {
                new SpLocalCache<>(OldManPatientCache.class).read(getActivity(), callBack);
            } else {
                new SpLocalCache<>(OldWomenPatientCache.class).read(getActivity(), callBack);
            }
        } else {
            if (male) {
                new SpLocalCache<>(AdultManPatientCache.class).read(getActivity(), callBack);
            } else {
                new SpLocalCache<>(AdultWomenPatientCache.class).read(getActivity(), callBack);
            }
        }
    }
}
