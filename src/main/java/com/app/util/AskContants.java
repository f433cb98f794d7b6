package com.app.util;

import com.ralvonia.doctor.R;

/**
 * 问医生的科室及各科室常见疾病，下标一一对应
 */
public class AskContants {
    /**
     * 科室名称
     */
    public static final String[] subjectNames = {"妇科", "儿科", "皮肤科", "耳鼻喉科", "内科", "心理科", "男科", "骨科", "肿瘤科"};

    /**
     * 科室编号
     */
    public static final String[] subjectNamesIds = {"1", "2", "3", "4", "5", "6", "7", "8", "9"};

    /**
     * 科室图标
     */
    public static final int[] icons = {R.drawable.icon_department, R.drawable.icon_department,
            R.drawable.icon_department, R.drawable.icon_department, R.drawable.icon_department,
            R.drawable.icon_department, R.drawable.icon_department, R.drawable.icon_department,
            R.drawable.icon_department};

    /**
     * 各科室的常见疾病
     */
    public static final String[][] subjectItems = {
            {"月经不调", "痛经", "阴道炎", "宫颈炎", "盆腔炎", "乳腺增生", "子宫肌瘤"},
            {"小儿感冒", "小儿发烧", "小儿腹泻", "小儿咳嗽", "手足口病", "小儿湿疹", "小儿厌食"},
            {"湿疹", "痤疮", "荨麻疹", "皮炎", "脚气", "银屑病", "白癜风"},
            {"鼻炎", "咽炎", "中耳炎", "扁桃体炎", "鼻窦炎", "耳鸣", "过敏性鼻炎"},
            {"感冒", "高血压", "糖尿病", "胃炎", "失眠", "头痛", "支气管炎"},
            {"抑郁症", "焦虑症", "强迫症", "神经衰弱", "恐惧症", "失眠症"},
            {"前列腺炎", "阳痿", "早泄", "包皮过长", "睾丸炎", "不育"},
            {"颈椎病", "腰椎间盘突出", "骨质疏松", "肩周炎", "关节炎", "骨折"},
            {"肺癌", "胃癌", "肝癌", "乳腺癌", "结肠癌", "宫颈癌"}
    };

    /**
     * 各科室常见疾病的编号
     */
    public static final String[][] subjectItemsIds = {
            {"101", "102", "103", "104", "105", "106", "107"},
            {"201", "202", "203", "204", "205", "206", "207"},
            {"301", "302", "303", "304", "305", "306", "307"},
            {"401", "402", "403", "404", "405", "406", "407"},
            {"501", "502", "503", "504", "505", "506", "507"},
            {"601", "602", "603", "604", "605", "606"},
            {"701", "702", "703", "704", "705", "706"},
            {"801", "802", "803", "804", "805", "806"},
            {"901", "902", "903", "904", "905", "906"}
    };
}
