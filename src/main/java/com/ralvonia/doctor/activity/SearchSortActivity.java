/*
 * Lists the disease names of one department from a bundled SQLite asset database, sorted by pinyin
 * initial. The user can jump by letter, filter as they type, open a disease, or start a keyword
 * search. onCreate inflates the layout, opens data.db through AssetDatabaseOpenHelper and calls
 * the private initViews. initViews reads the department from the extras, loads the matching names,
 * turns them into SortModel rows with a letter section, sorts them and hands them to the adapter.
 * The side bar, text watcher and item click listener all use sortModels and sortAdapter, so those
 * are built before the listeners can fire. The base-class hooks that take no arguments are empty.
 */
package com.ralvonia.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.entity.SortModel;
import cn.trinea.android.common.util.AssetDatabaseOpenHelper;

import com.app.util.CharacterParser;
import com.app.util.PinyinComparator;
import com.ralvonia.adapter.SortAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SearchSortActivity extends BaseActivity implements View.OnClickListener {

    View backView;
    TextView titleTV;
    EditText searchET;
    TextView searchBtn;
    InputMethodManager inputMethodManager;
    /**
     * Parent id used in the database query; it stays "1" unless the extras supply dpmId.
     */
    private String departmentId = "1";
    private ListView listView;
    private SortAdapter sortAdapter;
    private SideBar sideBar;
    private TextView dialogTV;
    private PinyinComparator pinyinComparator;
    private List<SortModel> sortModels;
    private CharacterParser characterParser;
    /**
     * Raw query results: one map per row with the single key "name", which buildSortModels reads.
     */
    private ArrayList<HashMap<String, String>> diseaseNames;

    AssetDatabaseOpenHelper dbHelper;//数据库操作帮助类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(this);
        View searchSortLayout = inflater.inflate(R.layout.search_sort, null);
        setContentView(searchSortLayout);

        /**获取信息并实例化*/
        Bundle bundle = getIntent().getExtras();
        // The bundle from getExtras is read in initViews without a null check, so this screen must
        // be started with extras.
        diseaseNames = new ArrayList<HashMap<String, String>>();
        // Opens the bundled data.db asset; only loadDiseaseNames uses the helper.
        dbHelper = new AssetDatabaseOpenHelper(this, "data.db");//数据库操作帮助类实例化

        initViews(searchSortLayout, bundle);
    }

    private void initViews(View searchSortLayout, Bundle bundle) {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//键盘控制对象
        titleTV = (TextView) searchSortLayout.findViewById(R.id.tv_title);
        // Falls back to the given default title when dpmName is absent.
        titleTV.setText(bundle.getString("dpmName", "科室自诊"));
        backView = searchSortLayout.findViewById(R.id.btnBack);
        backView.setOnClickListener(this);
        // Must be set before loadDiseaseNames below, which uses it as the query parameter.
        departmentId = bundle.getString("dpmId", "1");
        characterParser = CharacterParser.getInstance(); //汉字转换成拼音的类
        pinyinComparator = new PinyinComparator(); //根据拼音来排列listview里面的数据类
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialogTV = (TextView) findViewById(R.id.dialog);
        // The side bar shows the touched letter in this text view.
        sideBar.setTextView(dialogTV);
        //设置右侧触摸时监听
        sideBar.setOnTouchingLetterChangedListener(letterChangedListener);
        listView = (ListView) findViewById(R.id.country_lvcountry);
        listView.setOnItemClickListener(itemClickListener);
        //获取所有疾病名称
        loadDiseaseNames();
        //根据a-z进行疾病名称排序
        sortModels = buildSortModels(diseaseNames);
        // Sorted once here; later, filtering sorts each filtered subset again.
        Collections.sort(sortModels, pinyinComparator);
        //设置listView的的adapter
        sortAdapter = new SortAdapter(this, sortModels);
        listView.setAdapter(sortAdapter);
        //搜索框
        searchET = (EditText) findViewById(R.id.et_search);
        // The search box gets focus, but its cursor stays hidden until the box is tapped (see the
        // et_search case in onClick).
        searchET.requestFocus();
        //当搜索时改变listView
        searchET.setCursorVisible(false);
        searchET.setOnClickListener(this);
        // Added only after the adapter is set, because every text change calls filterSortModels,
        // which updates sortAdapter.
        searchET.addTextChangedListener(searchTextWatcher);
        searchBtn = (TextView) searchSortLayout.findViewById(R.id.btn_search);
        searchBtn.setOnClickListener(this);
    }

    //从数据库中加载疾病名称
    private void loadDiseaseNames() {
        // Reads the rows whose parentid equals departmentId; the cursor and the database are both
        // closed after the loop.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select tb_zhenzhuan.name " +
                "from tb_zhenzhuan " +
                "where tb_zhenzhuan.parentid=?", new String[]{this.departmentId});

        while (cursor.moveToNext()) {
            HashMap<String, String> map = null;

            String name = cursor.getString(cursor.getColumnIndex("name"));
            // Skips the one row whose trimmed name equals this string; every other row, duplicates
            // included, is kept.
            if (name.trim().equals("昂白征阳性")) {
                continue;
            }
            map = new HashMap<String, String>();
            map.put("name", name);
            diseaseNames.add(map);
        }

        cursor.close();
        db.close();
    }

    /**
     * 为ListView填充数据并拼汉字转换成拼音
     */
    private List<SortModel> buildSortModels(ArrayList<HashMap<String, String>> diseaseNames) {
        // Each row's section is the uppercased first letter of its pinyin. A name whose pinyin
        // starts "gan" goes under "G"; one whose first character converts to a non-letter, such as
        // a digit, goes under "#". Rows keep the order of diseaseNames, and the caller does the
        // sorting.
        List<SortModel> result = new ArrayList<SortModel>();

        for (int i = 0; i < diseaseNames.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(diseaseNames.get(i).get("name"));

            String pinyin = characterParser.getSelling(diseaseNames.get(i).get("name"));
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            result.add(sortModel);
        }

        return result;
    }

    //根据输入框中的值来过滤数据并更新listView
    private void filterSortModels(String filterStr) {
        // An empty filter restores the full list. Otherwise a row matches when its name contains
        // the filter, ignoring case, or when its pinyin starts with it. Typing "g" keeps names
        // whose pinyin begins with g, and typing a Chinese character keeps names that contain it.
        // The result is sorted and passed to the adapter on every keystroke.
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = sortModels;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : sortModels) {
                String name = sortModel.getName();
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1
                        || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        sortAdapter.updateListView(filterDateList);
    }

    /**
     * 点击跳转事件
     */
    @Override
    public void onClick(View v) {
        // The back and search paths both hide the soft keyboard first.
        switch (v.getId()) {
            case R.id.btnBack:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
                AppManager.getInstance().finishActivity();
                break;

            case R.id.btn_search:
                searchET.setCursorVisible(false);
                inputMethodManager.hideSoftInputFromWindow(searchET.getWindowToken(), 0);
                // Empty text shows a toast instead of searching; any non-empty text, even spaces,
                // starts the search.
                if (searchET.getText().length() > 0) {
                    startProblemAnswer();
                } else {
                    showToast("关键字为空！");
                }
                break;

            case R.id.et_search:
                searchET.setCursorVisible(true);
                break;
        }
    }

    //开始健康问答，关键字搜索
    private void startProblemAnswer() {
        // Sends the raw search text, untrimmed, as the keyword extra to
        // DiseaseProblemAnswerActivity.
        Intent intent;
        intent = new Intent(this, DiseaseProblemAnswerActivity.class);
        Bundle bundle = new Bundle();

        bundle.putString("keyword", searchET.getText().toString());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //根据第一个字母来实现滚动
    private SideBar.OnTouchingLetterChangedListener letterChangedListener = new SideBar.OnTouchingLetterChangedListener() {
        // The adapter maps the touched letter to the first row of its section. -1 means no row has
        // that letter, so the list stays where it is.
        @Override
        public void onTouchingLetterChanged(String s) {
            int position = sortAdapter.getPositionForSection(s.charAt(0));
            if (position != -1) {
                listView.setSelection(position);
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position,
                                long id) {
            Bundle bundle;
            bundle = new Bundle();
            // Passes the clicked row's name under the disease extra to
            // DiseaseEncyclopediaActivity.
            bundle.putString("disease", ((SortModel) sortAdapter.getItem(position)).getName());
            Intent intent = new Intent(getApplicationContext(),
                    DiseaseEncyclopediaActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    //当搜索时改变listView
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Filtering runs here; the other two callbacks do nothing.
            filterSortModels(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only the helper reference is dropped; the database was already closed after loading.
        if (dbHelper != null) {
            dbHelper = null;
        }
        // Both lists are cleared and set to null after super.onDestroy, and nothing in this class
        // reads them afterwards.
        if (sortModels != null) {
            sortModels.clear();
            sortModels = null;
        }
        if (diseaseNames != null) {
            diseaseNames.clear();
            diseaseNames = null;
        }
    }

    @Override
    protected void showNoNet() {

    }

    @Override
    protected void showContent() {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

}
