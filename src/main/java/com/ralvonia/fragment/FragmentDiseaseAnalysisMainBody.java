/*
 * Shows one symptom taken from the JSON array passed in the arguments, then fetches that symptom's
 * possible diseases from the server and lists them in a grid. onCreateView inflates the layout
 * once and binds the array's first element, storing its id as the title's tag. When that tag is
 * set, it sends a detail request whose response tells the host activity to run its ask request and
 * then fills the grid. Tapping the symptom header opens a symptom detail screen, and tapping a
 * grid cell opens an encyclopedia screen by disease name. detailPending and resendDetail let a
 * detail request cancelled in onStop be sent again in onStart.
 */
package com.ralvonia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.HTMLSpirit;
import com.app.util.RequestUrlsUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.DiseaseAnalysisActivity;
import com.ralvonia.doctor.activity.DiseaseEncyclopediaActivity;
import com.ralvonia.doctor.activity.DiseaseProblemAnswerActivity;
import com.ralvonia.doctor.activity.symptom.SymptomDetailActivity;
import com.ralvonia.view.CompatGridView;
import com.ralvonia.volley.RequestManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:疾病分析中主体
 */
public class FragmentDiseaseAnalysisMainBody extends Fragment {

    /**
     * Holds the symptom id as its tag once bindSymptomJson has parsed the arguments; the detail
     * request is sent and resent only while that tag is non-null.
     */
    TextView title;
    TextView description;

    private final String TAG = FragmentDiseaseAnalysisMainBody.class.getSimpleName();

    private RelativeLayout symptomNameLayout;
    private LinearLayout possibleDiseaseLayout;
    private CompatGridView possibleDiseaseGrid;

    private View rootView;
    private int type;

    /**
     * Rows for the grid's SimpleAdapter, keyed "possible_disease" for the shown name and
     * "possible_disease_id". showPossibleDiseases only appends to this list and nothing clears it.
     */
    private ArrayList<HashMap<String,String>> possibleDiseases = new ArrayList<>();

    /**
     * True from the moment a detail request is sent until its response or error listener runs;
     * onStop reads it to decide whether a resend is needed.
     */
    private boolean detailPending;
    /**
     * Snapshot of detailPending taken in onStop and consumed by the next onStart.
     */
    private boolean resendDetail;

    /**
     * The json argument is parsed as a JSON array of symptom objects, and only its first element
     * is ever used.
     */
    public static FragmentDiseaseAnalysisMainBody newInstance(String json, int type){
        FragmentDiseaseAnalysisMainBody fragment = new FragmentDiseaseAnalysisMainBody();
        Bundle bundle = new Bundle();
        bundle.putString("json", json);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is cached, so when the view is created again the arguments are not
        // parsed again and no second detail request is sent.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.disease_analysis_main_body, null);
            initViews(rootView);
            if (getArguments() != null){
                type = getArguments().getInt("type", 0);
                String jsonString = getArguments().getString("json", "");
                bindSymptomJson(jsonString);
            }
            // The tag is set only when the JSON parsed and had at least one element. An element
            // without "id" still sets the tag to "", so the request is sent with an empty id.
            if (title.getTag() != null){
                // The flag is set before sending, so an onStop that comes before the reply marks
                // the request for resend.
                detailPending = true;
                requestSymptomDetail(title.getTag().toString(), 2, 9, createResponseListener());
            }
        }
        // The cached view may still be attached to the container it was first added to. A View can
        // have only one parent, so it is detached here before being returned.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View view) {
        title = (TextView)view.findViewById(R.id.tv_disease_name);
        description = (TextView)view.findViewById(R.id.tv_symptom_description);
        possibleDiseaseLayout = (LinearLayout)view.findViewById(R.id.ll_possible_disease);
        possibleDiseaseGrid = (CompatGridView)view.findViewById(R.id.gv_possible_disease);
        symptomNameLayout = (RelativeLayout)view.findViewById(R.id.symptom_name_layout);
        symptomNameLayout.setOnClickListener(symptomClickListener);
    }

    /**
     * Parses the arguments again on every tap and acts only on element 0. It opens
     * SymptomDetailActivity with that element's id, its title under "title_zhengzhuang", and type
     * "zhengzhuang".
     */
    View.OnClickListener symptomClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getArguments() == null){
                return;
            }
            String jsonString = getArguments().getString("json", "");
            LogUtils.i(FragmentDiseaseAnalysisMainBody.class, "jsonString:" + jsonString);
            try {
                JSONArray jsonArray = new JSONArray(jsonString);
                // An empty array shows a toast and opens nothing; a malformed string throws and is
                // only printed in the catch below.
                if (jsonArray.length() == 0) {
                    if (getActivity() != null) {
                        ToastUtils.showCustomToast(getActivity(), "没有疾病数据");
                    }
                    return;
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject diseaseObject = jsonArray.getJSONObject(i);
                    if (i == 0) {
                        String diseaseId = diseaseObject.optString("id", "");
                        String diseaseTitle = diseaseObject.optString("title", "");
                        TextView diseaseTextView = (TextView)v.findViewById(R.id.tv_disease_name);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", diseaseId);
                        bundle.putString("title_zhengzhuang", diseaseTitle);
                        bundle.putString("type", "zhengzhuang");
                        if (getActivity() != null) {
                            Intent diseaseAnalysisIntent = new Intent(getActivity(), SymptomDetailActivity.class);
                            diseaseAnalysisIntent.putExtras(bundle);
                            startActivity(diseaseAnalysisIntent);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The id is passed through Uri.encode so that characters such as spaces or '&' cannot break
     * the query; for example, "a b" is sent as "a%20b". Because the request goes through
     * addRequest, it is tagged with this fragment and can be cancelled in onStop.
     */
    private void requestSymptomDetail(String id, int pageNo, int pageSize, Response.Listener<JSONObject> responseListener){
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, RequestUrlsUtils.HOST + "/app/symptom/index?id=" + Uri.encode(id),
                null, responseListener, createErrorListener());
        addRequest(request);
    }

    private Response.Listener<JSONObject> createResponseListener() {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The flag is cleared before the activity check, so a reply that arrives while
                // detached is still counted as finished.
                detailPending = false;
                if (getActivity() == null){
                    return;
                }
                // The host is told to run its ask request for every reply, before errorcode is
                // checked, but not when the error listener runs instead.
                if (getActivity() instanceof DiseaseAnalysisActivity){
                    ((DiseaseAnalysisActivity)getActivity()).executeAskRequest();
                }
                else if (getActivity() instanceof DiseaseProblemAnswerActivity){
                    ((DiseaseProblemAnswerActivity)getActivity()).executeAskRequest();
                }
                // Success requires errorcode to be the string "0". opt returns the raw value, so a
                // numeric 0 is not equal to "0" and takes the else branch.
                if (jsonObject != null && "0".equals(jsonObject.opt("errorcode"))){
                    JSONObject infoObject = jsonObject.optJSONObject("info");
                    JSONArray jsonArray = infoObject.optJSONArray("list");
                    // An empty list leaves the possible-disease section hidden.
                    if (jsonArray.length() == 0){
                        return;
                    }
                    possibleDiseaseLayout.setVisibility(View.VISIBLE);
                    showPossibleDiseases(jsonArray);
                } else {
                    ToastUtils.showCustomToast(getActivity(), jsonObject.optString("errormsg"));
                }
            }
        };
    }

    /**
     * Builds a new adapter over the whole possibleDiseases list on each call, mapping the
     * "possible_disease" value to the cell's text view.
     */
    private void bindPossibleDiseaseAdapter() {
        if (getActivity() == null){
            return;
        }
        possibleDiseaseGrid.setFocusable(false);
        SimpleAdapter adapter = new SimpleAdapter(getActivity(), possibleDiseases, R.layout.possible_disease,
                new String[]{"possible_disease"}, new int[]{R.id.tv_possible_disease});
        possibleDiseaseGrid.setAdapter(adapter);
        possibleDiseaseGrid.setOnItemClickListener(possibleDiseaseClickListener);
    }

    /**
     * Takes the disease name from the tapped cell's text rather than from the list, and passes it
     * to the encyclopedia screen as the "disease" extra.
     */
    private AdapterView.OnItemClickListener possibleDiseaseClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getActivity() == null){
                return;
            }
            TextView diseaseTextView = (TextView)view.findViewById(R.id.tv_possible_disease);
            String diseaseName = diseaseTextView.getText().toString();
            Bundle bundle = new Bundle();
            bundle.putString("disease", diseaseName);
            Intent diseaseAnalysisIntent = new Intent(getActivity(), DiseaseEncyclopediaActivity.class);
            diseaseAnalysisIntent.putExtras(bundle);
            startActivity(diseaseAnalysisIntent);
        }
    };

    /**
     * Only element 0 is shown, and its description is rendered as HTML. If the string is empty or
     * not a JSON array, the exception is caught and the title tag stays null, so no detail request
     * follows.
     */
    private void bindSymptomJson(String jsonString){
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            if (jsonArray.length() == 0){
                if (getActivity() != null) {
                    ToastUtils.showCustomToast(getActivity(), "没有疾病数据");
                }
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject diseaseObject = jsonArray.getJSONObject(i);
                if (i == 0) {
                    String diseaseId = diseaseObject.optString("id", "");
                    title.setTag(diseaseId);
                    title.setText(diseaseObject.optString("title", ""));
                    description.setText(Html.fromHtml(diseaseObject.optString("description", "")));
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * HTML tags are stripped from each name before display. If an element is not an object, the
     * loop stops; rows added before it stay in the list, but the adapter is not bound.
     */
    private void showPossibleDiseases(JSONArray jsonArray){
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject diseaseObject = jsonArray.getJSONObject(i);
                HashMap<String, String> map = new HashMap<>();
                String name = diseaseObject.optString("name", "");
                name = HTMLSpirit.removeHtmlTag(name);
                map.put("possible_disease", name);
                map.put("possible_disease_id", diseaseObject.optString("id", ""));
                possibleDiseases.add(map);
            }
            bindPossibleDiseaseAdapter();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests added through addRequest are tagged with this fragment, so pending ones are
        // dropped here. A cancelled detail request is resent when the fragment starts again.
        resendDetail = detailPending;
        RequestManager.cancelAll(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Resends with the same tag id. detailPending is still true from the cancelled request, so
        // a further stop marks it for resend again.
        if (resendDetail && title != null && title.getTag() != null){
            resendDetail = false;
            requestSymptomDetail(title.getTag().toString(), 2, 9, createResponseListener());
        }
    }

    protected void addRequest(Request<?> request) {
        RequestManager.addRequest(request, this);
    }

    /**
     * Clears detailPending just as a reply does, then shows the error's message in a long toast if
     * the fragment is still attached.
     */
    protected Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                detailPending = false;
                if (getActivity() == null){
                    return;
                }
                Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page-start/resume calls here pair with the pause/page-end calls in onPause, which
        // run before super.onPause().
        if(getActivity() != null){
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            MobclickAgent.onResume(getActivity());
        }
    }

    @Override
    public void onPause() {
        if(getActivity() != null){
            MobclickAgent.onPause(getActivity());
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        }
        super.onPause();
    }
}
