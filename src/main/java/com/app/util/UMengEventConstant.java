/*
 * Holds analytics event ids as public static final String fields, plus one String array of news
 * module ids, grouped by screen under section comments. The class has no methods and no instance
 * state, so callers read the fields directly, and the string value, not the field name, is the id
 * that is recorded. Each String field is a compile-time constant set from a literal, so javac
 * copies its value into every class that reads it, and a changed value only reaches a caller after
 * that caller is recompiled. Several field names differ from their values, and home_easybuy and
 * HOME_EASYBUY hold the same string.
 */
package com.app.util;

/**
 * 描述：友盟自定义统计事件常量类
 */
public class UMengEventConstant {
    //-----注册相关事件-----//
    public static final String forget_the_password = "forget_the_password";
    public static final String log_out = "log_out";

    public static final String change_personal_data = "change_personal_data";
    public static final String alter_head_portrait = "alter_head_portrait";

    /**
     * focus_picture and home_focus_picture further down are different strings, so a tap counted
     * under one never appears under the other.
     */
    public static final String focus_picture = "focus_picture";
    public static final String related_issues = "related_issues";
    /**
     * Values in this block repeat the field name character for character, capitals included, so
     * The_others_asked_questions keeps its upper-case T and O; Java string equality is
     * case-sensitive, so "the_others_asked_questions" does not equal this value.
     */
    public static final String The_others_asked_questions = "The_others_asked_questions";

    /**
     * Mixed case is kept in the value here too: "Product_details_page" and "product_details_page"
     * are different strings.
     */
    public static final String Product_details_page = "Product_details_page";
    public static final String product_collection = "product_collection";
    public static final String product_share = "product_share";
    public static final String go_shopping = "go_shopping";
    public static final String store_all_categories = "store_all_categories";
    public static final String cash_coupon = "cash_coupon";
    public static final String cash_integral = "cash_integral";

    public static final String feedback = "feedback";
    public static final String more_healthy_app = "more_healthy_app";
    public static final String my_collection = "my_collection";
    /**
     * question_collect, disease_collect, product_collection, news_collect and drug_collect are
     * five distinct ids, so a collect action is split by content type through the id alone.
     */
    public static final String question_collect = "question_collect";
    public static final String question_share = "question_share";
    public static final String disease_collect = "disease_collect";
    public static final String collect_login = "collect_login";

    public static final String related_diseases = "related_diseases";
    public static final String the_medicine_link = "the_medicine_link";
    public static final String delete_my_question = "delete_my_question";
    public static final String Instant_consulting = "Instant_consulting";
    public static final String The_doctor_online = "The_doctor_online";
    public static final String The_doctor_home_page = "The_doctor_home_page";
    public static final String Symptoms_self_diagnostics = "Symptoms_self_diagnostics";
    public static final String The_symptoms_details = "The_symptoms_details";
    public static final String Modify_the_clinical_conditions = "Modify_the_clinical_conditions";
    public static final String Account_Setting = "Account_Setting";
    /**
     * Login holds the capitalised string "Login", which differs from login_loginGo and
     * me_login_login; each of the three is a separate id.
     */
    public static final String Login = "Login";
    public static final String login_loginGo = "login_loginGo";
    /**
     * qq_login, WeChat_login and sina_login are separate strings from me_login_qq, me_login_weixin
     * and me_login_weibo further down, so the two sets of third-party login taps are recorded
     * apart.
     */
    public static final String qq_login = "qq_login";
    public static final String WeChat_login = "WeChat_login";
    public static final String sina_login = "sina_login";
    public static final String register = "register";
    /**
     * The field name is upper case but the value is all lower case, so a search for the recorded
     * id must use "ask_a_question", not the field name.
     */
    public static final String ASK_A_QUESTION = "ask_a_question";
    public static final String Text_input_search = "Text_input_search";
    public static final String Voice_input_search = "Voice_input_search";
    /**
     * Only the first letter of the value is upper case ("Question_page_submit_button"), which
     * matches neither the field name nor an all-lower-case spelling.
     */
    public static final String QUESTION_PAGE_SUBMIT_BUTTON = "Question_page_submit_button";

    //-----问答埋点-----//
    //首页埋点
    public static final String home_see_one_doctor = "home_see_one_doctor"; //首页-看一次医生 btn
    public static final String home_quick_ask = "home_quick_ask"; //首页-快速提问 btn
    /**
     * The value drops the underscore inside the name: it is "home_askself", so a text search for
     * "home_ask_self" finds the field but not the id.
     */
    public static final String home_ask_self = "home_askself";//首页-自助问诊 btn
    public static final String home_finddoctor = "home_finddoctor";//首页-找医生 btn
    public static final String home_doctor_list = "home_doctor_list";//首页-医生list
    /**
     * HOME_EASYBUY near the end of the class holds this same string, so a reader of the recorded
     * data cannot tell which of the two fields produced a given event.
     */
    public static final String home_easybuy = "home_easybuy";//首页-易购 btn
    /**
     * The value keeps the spelling "questiong" exactly; renaming the field alone leaves the id
     * unchanged, while editing the string produces a new id.
     */
    public static final String home_all_new_questiong = "home_all_new_questiong";//首页-全部问答 btn
    public static final String home_more_new_questiong = "home_more_new_questiong";//首页-更多问答 btn
    /**
     * home_health_test ("home_health_test"), home_page_Health_Test ("home_page_Health_Test") and
     * HOME_HEALTHTEST ("home_healthtest") are three different strings, so health-test taps from
     * the home screen can arrive under any of three ids.
     */
    public static final String home_health_test = "home_health_test";//首页-健康检测 btn
    public static final String home_more_health_news = "home_more_health_news";//首页-更多健康资讯 btn
    public static final String home_step_health = "home_step_health";//首页-计步模块 btn
    /**
     * The value is the shorter "home_laboratory", without the "_test" in the field name.
     */
    public static final String home_laboratory_test = "home_laboratory";//首页-检验单解读 btn
    public static final String home_edit_person_certain = "home_edit_person_certain";//首页-编辑问诊人确定 btn
    public static final String home_focus_picture = "home_focus_picture";//首页-go落地页
    /**
     * home_all_clinical and home_disease_allsubjects carry the same section comment but hold
     * different strings, so they are two separate ids.
     */
    public static final String home_all_clinical = "home_all_clinical";//首页-全部科室
    public static final String home_more_clinical = "home_more_clinical";//首页-更多科室
    /**
     * The five numbered slots are spelled out as words in the value (one to five); the share slot
     * is a sixth, separate id.
     */
    public static final String home_advertisementImage_one = "home_advertisementImage_one";//首页-广告位1
    public static final String home_advertisementImage_two = "home_advertisementImage_two";//首页-广告位2
    public static final String home_advertisementImage_three = "home_advertisementImage_three";//首页-广告位3
    public static final String home_advertisementImage_four = "home_advertisementImage_four";//首页-广告位4
    public static final String home_advertisementImage_five = "home_advertisementImage_five";//首页-广告位5
    public static final String home_advertisementImage_share = "home_advertisementImage_share";//首页-广告位share
    public static final String home_disease_allsubjects = "home_disease_allsubjects";//首页-全部科室
    /**
     * The value keeps "searchFiled" as written and differs from HOME_SEARCH ("home_search")
     * further down.
     */
    public static final String home_top_searchFiled = "home_top_searchFiled";//首页-搜索
    public static final String home_page_Health_Test = "home_page_Health_Test";//首页-健康测试
    /**
     * The department taps here use a home_clinical_ prefix, while the asking_ and HOTDEPARTMENT_
     * groups further down use their own prefixes, so the same department yields a different id on
     * each screen.
     */
    public static final String home_clinical_medical_department = "home_clinical_medical_department";//首页-内科
    public static final String home_clinical_oncology = "home_clinical_oncology";//首页-肿瘤科
    public static final String home_clinical_skin_department = "home_clinical_skin_department";//首页-皮肤科
    public static final String home_clinical_orthopedics = "home_clinical_orthopedics";//首页-骨科
    public static final String home_clinical_ent_department = "home_clinical_ent_department";//首页-耳鼻喉科
    public static final String home_clinical_psychologist = "home_clinical_psychologist";//首页-心理
    public static final String home_clinical_men_department = "home_clinical_men_department";//首页-男性
    public static final String home_clinical_women_department = "home_clinical_women_department";//首页-妇女
    public static final String home_clinical_pediatric = "home_clinical_pediatric";//首页-儿科
    public static final String home_clinical_more = "home_clinical_more";//首页-更多
    public static final String home_search_history = "home_search_history";//首页-搜索历史
    public static final String home_search_hotword = "home_search_hotword";//首页-搜索热词
    public static final String home_search_associate = "home_search_associate";//首页-搜索联想词
    /**
     * The value is spelled "distory" exactly as in the field name.
     */
    public static final String home_search_delete_distory = "home_search_delete_distory";//首页-删除搜索历史
    public static final String home_search_more_disease = "home_search_more_disease";//首页-查看更多疾病
    public static final String home_search_more_question = "home_search_more_question";//首页-查看更多问答
    public static final String home_search_more_news = "home_search_more_news";//首页-查看更多文章
    public static final String home_search_more_sysptom = "home_search_more_sysptom";//首页-查看更多症状
    public static final String home_search_more_illness = "home_search_more_illness";//首页-查看更多病种分类
    /**
     * Although the section comment has no home-page prefix, the value still begins with
     * "home_search_", so it sorts with the other home search ids.
     */
    public static final String home_search_sift = "home_search_sift";//筛选框
    /**
     * These two values start with "search_result_" rather than "home_search_", so a filter on the
     * home_search_ prefix leaves them out.
     */
    public static final String search_result_consult = "search_result_consult";
    public static final String search_result_relatedAsk = "search_result_relatedAsk";
    /**
     * Upper-case names in this group map to lower-case values, for example HOME_SEARCH_BACK to
     * "home_search_back".
     */
    public static final String HOME_SEARCH_BACK = "home_search_back";//返回
    /**
     * "home_search_hot" and home_search_hotword's "home_search_hotword" share a prefix but are
     * different strings.
     */
    public static final String HOME_SEARCH_HOT = "home_search_hot";//热词按钮
    /**
     * HOME_MESSAGE ("home_message") and message_center ("message_center") further down are
     * separate ids.
     */
    public static final String HOME_MESSAGE = "home_message";//消息


    //病情自查埋点
    public static final String askself_list_sysptom = "askself_list_sysptom";//症状列表
    /**
     * askself_list_body ("askself_list_body") and askself_body_list ("askself_body_list") carry
     * the same section comment but reverse the word order, so they are two distinct ids.
     */
    public static final String askself_list_body = "askself_list_body";//身体列表
    public static final String askself_result_consult = "askself_result_consult";//咨询一下
    /**
     * ask_ic_pd_possibleDisease in the consultation group is a different string, so
     * possible-disease taps are split between the self-check and post-consultation ids.
     */
    public static final String askself_result_possibleDisease = "askself_result_possibleDisease";//可能疾患（无登陆）
    public static final String askself_body_list = "askself_body_list";//身体列表
    public static final String askself_body_noLogin_sex = "askself_body_noLogin_sex";//身体列表（未登陆-男女切换）
    public static final String askself_body_askPeople = "askself_body_askPeople";//身体列表(登陆）
    public static final String askself_body_askPeople_choose = "askself_body_askPeople_choose";//身体列表-选择问诊人
    public static final String askself_body_askPeople_new = "askself_body_askPeople_new";//身体列表-选择问诊人-新增
    public static final String askself_body_newAskPeople_add = "askself_body_newAskPeople_add";//身体列表-选择问诊人-新增提交
    /**
     * The field name says question_detail, but the value is "askself_result_relatedAsk", which
     * puts it with the askself_ ids in recorded data.
     */
    public static final String question_detail = "askself_result_relatedAsk";//相关问答

    //文章埋点
    public static final String news_details = "news_details";//新闻资讯详情
    public static final String news_carousel_picture = "news_carousel_picture";//头部轮播图
    public static final String news_program = "news_program";//最新文章列表-按钮事件
    public static final String news_hot_headline = "news_hot_headline";//最新文章列表-热点头条
    /**
     * news_goto_search, news_hot_words_search and news_search_success have check_ counterparts
     * further down (check_goto_search and so on); the prefix alone separates the two sets.
     */
    public static final String news_goto_search = "news_goto_search";//最新文章列表-搜索按钮
    public static final String news_Health_Test = "news_Health_Test";//最新文章列表-健康测试
    public static final String news_hot_words_search = "news_hot_words_search";//最新文章列表-热词按钮
    public static final String news_search_success = "news_search_success";//最新文章列表-搜索成功
    public static final String news_result_consult = "news_result_consult";//最新文章列表-点击图片按钮
    public static final String news_centre_now_answer = "news_centre_now_answer";//文章小中枢-现在回答我
    public static final String news_centre_feedback_news = "news_centre_feedback_news";//文章小中枢-答案反馈
    public static final String news_centre_system_news = "news_centre_system_news";//文章小中枢-系统消息
    public static final String news_centre_old_answer = "news_centre_old_answer";//文章小中枢-已解决回答
    public static final String news_centre_information_button = "news_centre_information_button";//文章小中枢-资讯按钮
    public static final String news_centre_ralvonia_button = "news_centre_ralvonia_button";//文章小中枢-问答按钮
    public static final String news_centre_home_button = "news_centre_home_button";//文章小中枢-首页按钮
    public static final String news_centre_me_button = "news_centre_me_button";//文章小中枢-我的按钮
    public static final String news_centre_hearth_information = "news_centre_hearth_information";//文章小中枢-健康资讯
    public static final String news_centre_marketactivity_news = "news_centre_marketactivity_news";//文章小中枢-营销活动
    /**
     * The value inserts "_detail" ("news_detail_collect"), so it does not match the field name.
     */
    public static final String news_collect = "news_detail_collect";//新闻资讯详情-收藏
    /**
     * Like news_collect, the value is "news_detail_share", not "news_share".
     */
    public static final String news_share = "news_detail_share";//新闻资讯详情-分享
    public static final String news_praise = "news_praise";//新闻资讯详情-点赞按钮

//问答相关

    //模块分类事件-模块点击
    public static final String ask_a_doctor = "ask_a_doctor"; //立即开始咨询按钮
    public static final String ask_describe_backhome = "ask_describe_backhome"; //返回按钮
    /**
     * ask_ic_end_end and ask_ic_end_normal are two separate confirm ids, so the recorded id tells
     * which end-of-consultation path was taken; ask_ic_end_cancel records the cancel choice.
     */
    public static final String ask_ic_end_end = "ask_ic_end_end"; //结束咨询确认按钮(已经有医生回答，结束咨询)
    public static final String ask_ic_end_cancel = "ask_ic_end_cancel"; //结束咨询取消按钮
    public static final String ask_ic_end_normal = "ask_ic_end_normal"; //确认结束咨询（正常结束）
    public static final String ask_ic_doc_pic = "ask_ic_doc_pic"; //医生选择图片
    /**
     * The four judge ids split one rating form into separate events: label tap, star rating, text
     * entry and submit.
     */
    public static final String ask_ic_judge_label = "ask_ic_judge_label"; //评价标签点击
    public static final String ask_ic_judge_star = "ask_ic_judge_star";//评价星级评分
    public static final String ask_ic_judge_text = "ask_ic_judge_text";//评价内容
    public static final String ask_ic_judge_submit = "ask_ic_judge_submit";//评价提交
    public static final String ask_ic_pd_possibleDisease = "ask_ic_pd_possibleDisease";//问诊结束-添加可能疾患
    /**
     * The field name ends in "relatedAs", but the value ends in "relatedAsk".
     */
    public static final String ask_ic_pd_relatedAs = "ask_ic_pd_relatedAsk";//问诊结束-相关问答
    public static final String ask_ic_prescription_purchase = "ask_ic_prescription_purchase";//问诊结束-购买
    public static final String ask_ic_prescription_shopcar= "ask_ic_prescription_shopcar";//问诊结束-加入购物车
    /**
     * The prescription ids record purchase, add to cart, the overlay appearing and the detail view
     * as four different strings.
     */
    public static final String ask_ic_prescription_appear= "ask_ic_prescription_appear";//问诊结束-处方浮层
    public static final String ask_ic_prescription_detail = "ask_ic_prescription_detail";//问诊结束-处方详情

    //问诊详情-重新问诊
    public static final String askDoctor_again_consult = "askDoctor_again_consult";
    //问诊详情-更多
    public static final String askDoctor_more_click = "askDoctor_more_click";
    //问诊详情-语音回答

    public static final String askDoctor_sound_enter = "askDoctor_sound_enter";
    //无权限提醒链接-结束
    public static final String askDoctor_unauthorized_end = "askDoctor_unauthorized_end";
    //无权限提醒弹窗-继续提问
    public static final String askDoctor_unauthorized_prompt_continue = "askDoctor_unauthorized_prompt_continue";
    //无权限提醒弹窗-结束
    public static final String askDoctor_unauthorized_prompt_end = "askDoctor_unauthorized_prompt_end";

    //快速问诊->咨询描述->仅限全科科室

    public static final String HOME_NEWASK = "home_newask";//首页快问-->取消返回首页选择科室
    /**
     * The three HOME_ fields here use upper-case names with lower-case values such as
     * "home_newask".
     */
    public static final String HOME_WANTASK = "home_wantask";//首页快问-->取消人群列表中想要咨询的点击确认按钮
    public static final String HOME_NEWASK_CHANGE = "home_newask_change";//首页快问-->取消返回首页中更换当前人


    //回答详情界面
    public static final String answer_inspect_perpleFile = "answer_inspect_perpleFile";//回答详情界面点击查看人物档案字段
    public static final String answer_related_disease = "answer_related_disease";//回答详情界面点击查看关联疾病字段
    /**
     * Fourteen news module ids in a fixed order, indexed 0 to 13; NewsMode[0] is
     * "news_hot_spot_module" and NewsMode[7] is "news_Chinese_medicine_module", and an index of 14
     * or more throws ArrayIndexOutOfBoundsException. Unlike the String fields, an array is not a
     * compile-time constant, so readers see it through this class at run time.
     */
    public static final String[] NewsMode = {"news_hot_spot_module", "news_sexual_module", "news_bringup_children_module",
                                             "news_lose_weight_module", "news_beauty_treatment_module", "news_men_module",
                                             "news_women_module", "news_Chinese_medicine_module", "news_diabetes_module",
                                             "news_liver_disease_module", "news_tumour_module", "news_give_up_drugs_module",
                                             "news_eyes_module", "news_oral_cavity_module"};


    //我的医生（Mydoctor）
    public static final String mydoctor_active = "mydoctor_active"; //进入我的医生界面事件
    public static final String mydoctor_finddoctor = "mydoctor_finddoctor"; //我的医生界面-找医生
    /**
     * mydoctor_delete is a separate id from me_oldAsk_delete and CART_DELETE, which record deletes
     * on other screens.
     */
    public static final String mydoctor_delete = "mydoctor_delete"; //我的医生删除按钮


    //找医生(finddoctor)
    public static final String department_consult = "department_consult"; //科室找医生-咨询按钮
    /**
     * doctor_consult and doctor_detail_active carry the same section comment but hold different
     * strings, so they are recorded as two ids.
     */
    public static final String doctor_consult = "doctor_consult"; //科室找医生-医生推荐位咨询按钮
    public static final String help_doc_related = "help_doc_related"; //科室找医生-帮他问相关问题
    public static final String doctor_detail_active = "doctor_detail_active"; //科室找医生-医生推荐位咨询按钮
    /**
     * The four medicineWay ids share the "diseaseCard_medicineWay_" prefix and differ only in the
     * last word.
     */
    public static final String diseaseCard_medicineWay_alone = "diseaseCard_medicineWay_alone";//单方
    public static final String diseaseCard_medicineWay_group = "diseaseCard_medicineWay_group";//复方
    public static final String diseaseCard_medicineWay_normal = "diseaseCard_medicineWay_normal";//中成药
    public static final String diseaseCard_medicineWay_prescription = "diseaseCard_medicineWay_prescription";//药方
    public static final String diseaseCard_diseaseDetail = "diseaseCard_diseaseDetail";//详情
    public static final String relatedQuestion_disease = "relatedQuestion_disease";//关联症状/疾病
    //疾病界面（勾选常见病症提问）
    public static final String commondisease_choose = "commondisease_choose";//勾选症状按钮点击

    //科室
    public static final String clinical_common_disease = "clinical_common_disease";
    /**
     * The clinical_ ids carry no section comments; each value equals its field name.
     */
    public static final String clinical_disease_more_disease = "clinical_disease_more_disease";
    public static final String clinical_doctor = "clinical_doctor";
    /**
     * clinical_more_disease and clinical_disease_more_disease are different strings even though
     * the words overlap.
     */
    public static final String clinical_more_disease = "clinical_more_disease";
    public static final String clinical_more_doctor = "clinical_more_doctor";
    public static final String clinical_related_ask = "clinical_related_ask";
    public static final String clinical_self_diagnostics = "clinical_self_diagnostics";


    //----发现小模块----//
    //首页-待办任务
    public static final String more_related_issues = "more_related_issues";//更多
    public static final String handheld_doctor_score = "handheld_doctor_score"; //手持医生比列
    public static final String check_the_others_questions = "check_the_others_questions";//执行检查
    public static final String remind_view_after_go = "remind_view_after_go"; //用药提醒后前去查看的按钮
    public static final String remind_view_new_go = "remind_view_new_go";//用药提醒后更多前去查看的按钮
    public static final String weather_forecast = "weather_forecast";//天气预报
    /**
     * health_test_share is separate from home_advertisementImage_share, product_share and
     * news_share.
     */
    public static final String health_test_share = "health_test_share";//健康测试分享按钮

    //健康检测（疾病搜索）
    public static final String disease_treatment = "disease_treatment";//疾病治疗按钮
    public static final String disease_details = "disease_details";//疾病详情按钮

    //专业问答
    public static final String doctor_detail_back = "doctor_detail_back";//返回首页
    /**
     * The three buy ids record entering, going back from and paying in the same purchase flow as
     * separate steps.
     */
    public static final String doctor_detail_ask_buy_active = "doctor_detail_ask_buy_active";//进入购买的按钮
    public static final String doctor_detail_ask_buy_back = "doctor_detail_ask_buy_back";//购买详情点击返回的按钮
    public static final String doctor_detail_ask_buy_pay = "doctor_detail_ask_buy_pay";//购买详情点击支付的按钮
    public static final String doctor_detail_add = "doctor_detail_add";//医生详情点击加入我的医生的按钮
    public static final String doctor_detail_ask = "doctor_detail_ask";//医生详情点击提问的按钮

    //健康测试（sign-In）
    public static final String healthy_cyclopedia = "healthy_cyclopedia";//健康百科按钮

    //医生详情
    public static final String Hot_programa = "Hot_programa"; //热点方案
    /**
     * These values keep their capitals, for example "Diagnosis_and_treatment_program".
     */
    public static final String Diagnosis_and_treatment_program = "Diagnosis_and_treatment_program"; //诊疗方案
    public static final String Beauty_program = "Beauty_program"; //美容方案
    public static final String Weight_loss_program = "Weight_loss_program"; //减肥方案
    public static final String Health_care_program = "Health_care_program"; //保健方案
    public static final String Health_headlines_more = "Health_headlines_more";
    /**
     * Each consult-related id in this group is its own string and does not match consulting_button
     * or the other _consult ids.
     */
    public static final String Online_consulting_pharmacist = "Online_consulting_pharmacist"; //在线咨询中的医生的按钮
    public static final String According_the_disease_for_medicine = "According_the_disease_for_medicine"; //根据疾病详情找药品购买
    public static final String Consulting_relevant_experts = "Consulting_relevant_experts"; //咨询相关专家
    //----专业问答----//
    public static final String consulting_button = "consulting_button";//咨询按钮

    //----健康资讯----//
    //搜索寻医生

    public static final String asking_children = "asking_children";//儿科问答
    /**
     * The asking_ values are lower case with English department words, unlike the pinyin
     * HOTDEPARTMENT_ values further down.
     */
    public static final String asking_women = "asking_women";//女科问答
    public static final String asking_men = "asking_men";//男科问答
    public static final String asking_psychological = "asking_psychological";//心理科问答
    public static final String asking_skin = "asking_skin";//皮肤科问答
    public static final String asking_medicine = "asking_medicine";//内科问答
    public static final String asking_more = "asking_more";//更多
    public static final String asking_surgery = "asking_surgery";//外科问答
    public static final String asking_fivesense = "asking_fivesense";//五官科
    public static final String asking_news_details = "asking_news_details";

    //消息中心
    public static final String message_inter_exterior_xitong = "message_inter_exterior_xitong";//点击系统消息
    /**
     * The value suffixes are pinyin words (xitong, fankui, shangcheng, zixun) and stay exactly as
     * written.
     */
    public static final String message_inter_exterior_fankui = "message_inter_exterior_fankui";//点击意见反馈
    public static final String message_inter_exterior_shangcheng = "message_inter_exterior_shangcheng";//点击商城
    public static final String message_inter_exterior_zixun = "message_inter_exterior_zixun";//点击资讯
    public static final String message_center = "message_center";//点击消息中心层
    /**
     * message_notific carries no section comment and differs from message_center by its last word.
     */
    public static final String message_notific = "message_notific";


    //易购模块（门店）
    public static final String store_carousel_picture = "store_carousel_picture";//我的健客模块的轮播图按钮
    /**
     * The comment is the same as store_carousel_picture's, but the value is "store_my_ralvonia", so
     * it reports a different event.
     */
    public static final String store_my_ralvonia = "store_my_ralvonia";//我的健客模块的轮播图按钮
    /**
     * The value keeps the double underscore, "easybuy__active", so "easybuy_active" would not
     * match it.
     */
    public static final String easybuy__active = "easybuy__active";//易购主页的轮播图按钮
    public static final String easybuy_back = "easybuy_back";//易购返回键
    public static final String easybuy_search = "easybuy_search";//易购搜索入口
    public static final String easybuy_codesearch = "easybuy_codesearch";//易购二维码入口
    public static final String easybuy_search_associate = "easybuy_search_associate";//易购搜索联想词
    public static final String easybuy_search_cancel = "easybuy_search_cancel";//易购搜索取消按钮
    public static final String easybuy_search_back = "easybuy_search_back";//易购搜索返回
    public static final String easybuy_search_history = "easybuy_search_history";//易购历史入口
    public static final String easybuy_search_history_delete = "easybuy_search_history_delete";//易购删除历史记录按钮
    /**
     * The value ends with an underscore, "easybuy_category_", and that trailing character is part
     * of the id.
     */
    public static final String easybuy_category_ = "easybuy_category_";//易购模块预览分类
    /**
     * easybuy_search_empty and easybuy_search_code are both tied to a search with no results and
     * are recorded as two ids.
     */
    public static final String easybuy_search_empty = "easybuy_search_empty"; //易购模块搜索无结果调用
    public static final String easybuy_search_code = "easybuy_search_code"; //易购模块无结果调取搜索栏
    public static final String druglist_active = "druglist_active"; //易购模块列表页轮播图按钮
    public static final String druglist_back = "druglist_back"; //易购模块列表页返回
    /**
     * Price and volume sorting are separate ids, so the recorded id shows which sort was chosen.
     */
    public static final String druglist_sorting_price = "druglist_sorting_price"; //易购模块列表点击价格排序按钮
    public static final String druglist_sorting_volume = "druglist_sorting_volume"; //易购模块列表点击销量排序按钮
    /**
     * druglist_detail and drug_detail further down are different strings recorded from different
     * screens.
     */
    public static final String druglist_detail = "druglist_detail"; //易购模块列表点击商品右侧商品详情
    public static final String druglist_add = "druglist_add"; //易购模块列表点击商品右侧添加快捷按钮
    public static final String drug_active = "drug_active"; //易购模块列表点击详情页面
    public static final String drug_collect = "drug_collect"; //易购模块商品详情点击收藏
    /**
     * drug_cart and drug_add are two separate ids from the same product detail screen.
     */
    public static final String drug_cart = "drug_cart"; //易购模块商品详情点击购物车按钮
    public static final String drug_buy = "drug_buy"; //易购模块商品详情点击立即购买按钮
    public static final String drug_add = "drug_add"; //易购模块商品详情点击加入购物车按钮
    /**
     * The buy and cancel choices in the buy-now popup are recorded as separate ids.
     */
    public static final String drug_buy_buy = "drug_buy_buy"; //易购模块点击立即购买弹窗点击购买按钮
    public static final String drug_buy_cancel = "drug_buy_cancel"; //易购模块点击立即购买弹窗点击返回按钮
    public static final String drug_detail_picture = "drug_detail_picture"; //易购模块商品详情点击商品图片
    public static final String drug_detail = "drug_detail"; //易购模块点击购物车
    /**
     * CART_ACTIVE ("cart_active") and ORDER_ACTIVE ("order_active") carry the same section comment
     * but are different ids.
     */
    public static final String CART_ACTIVE = "cart_active"; //易购模块点击商品进入详情
    public static final String CART_SHOPPING = "cart_shopping"; //易购模块点击继续逛逛
    public static final String CART_DELETE = "cart_delete"; //易购模块点击删除
    public static final String CART_SETTLEMENT = "cart_settlement"; //易购模块点击结算
    public static final String ORDER_ACTIVE = "order_active"; //易购模块点击商品进入详情
    public static final String ORDER_BACK = "order_back"; //易购模块点击订单确认页返回
    public static final String ORDER_SUBMIT = "order_submit"; //易购模块点击提交订单，弹窗点击返回
    /**
     * The address ids all start with "my_address_" and differ by the action word.
     */
    public static final String MY_ADDRESS_NEW = "my_address_new"; //易购模块点击新增收货地址
    public static final String MY_ADDRESS_ACTIVE = "my_address_active"; //易购模块点击某一地址进入编辑
    public static final String MY_ADDRESS_BACK = "my_address_back"; //易购模块点击地址返回订单确认页
    public static final String MY_MYORDER_ACTIVE = "my_myorder_active"; //易购模块点击某一订单进入详情
    /**
     * HOTDEPARTMENT_ values use pinyin department names in lower case, for example
     * "hotdepartment_neike".
     */
    public static final String HOTDEPARTMENT_NEIKE = "hotdepartment_neike";//内科
    public static final String HOTDEPARTMENT_WAIKE = "hotdepartment_waike";//外科
    public static final String HOTDEPARTMENT_PIFUXINGBINGKE = "hotdepartment_pifuxingbingke";//皮肤性病科
    public static final String HOTDEPARTMENT_FUCHANKE = "hotdepartment_fuchanke";//妇产科
    public static final String HOTDEPARTMENT_YANERBIHOUKE = "hotdepartment_yanerbihouke";//眼耳鼻喉科
    public static final String HOTDEPARTMENT_ERKE = "hotdepartment_erke";//儿科
    public static final String HOTDEPARTMENT_NANKE = "hotdepartment_nanke";//男科
    public static final String HOTDEPARTMENT_ZHONGYIKE = "hotdepartment_zhongyike";//中医科
    /**
     * HOTDEPARTMENT_DOCTORLIST and home_doctor_list hold different strings.
     */
    public static final String HOTDEPARTMENT_DOCTORLIST = "hotdepartment_doctorlist";//医生列表

    //	找医生主页（搜索）
    public static final String finddoctor_active = "finddoctor_active";
    /**
     * The finddoctor_ ids carry no section comments; each value equals its field name.
     */
    public static final String finddoctor_back = "finddoctor_back";
    public static final String finddoctor_search = "finddoctor_search";
    public static final String finddoctor_search_cancel = "finddoctor_search_cancel";
    public static final String finddoctor_search_associate = "finddoctor_search_associate";
    public static final String finddoctor_search_history = "finddoctor_search_history";
    public static final String finddoctor_search_history_delete = "finddoctor_search_history_delete";
    public static final String finddoctor_search_doctorlist = "finddoctor_search_doctorlist";
    public static final String finddoctor_search_doctorlist_detail = "finddoctor_search_doctorlist_detail";
    public static final String finddoctor_search_doctor_empty = "finddoctor_search_doctor_empty";
    /**
     * The value ends with the digit 1, "finddoctor_classify_1", and that digit is part of the id.
     */
    public static final String finddoctor_classify_1 = "finddoctor_classify_1";
    public static final String finddoctor_classify_doctorlist = "finddoctor_classify_doctorlist";
    public static final String finddoctor_classify_doctorlist_detail = "finddoctor_classify_doctorlist_detail";

    //会员详情
    public static final String Drug_details = "Drug_details";
    public static final String Female_model = "Female_model";
    public static final String The_male_model = "The_male_model";
    public static final String about_us = "about_us";
    public static final String personal_setting = "personal_setting";
    public static final String device_manage = "Logdevice_managein";
    public static final String logistics_demand = "logistics_demand";
    /**
     * These check_ ids parallel the news_ search ids but carry a different prefix, so the two sets
     * are counted apart.
     */
    public static final String check_goto_search = "check_goto_search";//搜索按钮
    public static final String check_hot_words_search = "check_hot_words_search";//热词按钮
    public static final String check_search_success = "check_search_success";//搜索成功
    public static final String check_collect = "check_collect";//点击收藏
    /**
     * The two submit_question_ ids record different reasons a question submit is stopped, one per
     * id.
     */
    public static final String submit_question_not_person = "submit_question_not_person";//您没有选择问诊人
    public static final String submit_question_not_enough_script = "submit_question_not_enough_script";//不够二十字
    //检验单解读
    public static final String laboratory_home_type = "laboratory_home_type";//途中信息选择查单
    /**
     * The laboratory_ ids cover the lab-report flow from choosing a type through search and
     * consulting, one id per step.
     */
    public static final String laboratory_quata_newAskPeople_add = "laboratory_quata_newAskPeople_add";//填写信息-展示问诊人匡
    public static final String laboratory_quata_inspection = "laboratory_quata_inspection";//填写信息-选择上传化验报告
    public static final String laboratory_quata_interpret = "laboratory_quata_interpret";//上传报告后提交去解读报告
    public static final String laboratory_result_consult = "laboratory_result_consult";//解读结果后点击咨询
    public static final String laboratory_home_search = "laboratory_home_search";//点击搜索
    public static final String laboratory_home_searchAssociate = "laboratory_home_searchAssociate";//点击搜索联想词
    /**
     * peopleFile_add_newAskPeople and me_peopleFile_new carry the same section comment but hold
     * different strings.
     */
    public static final String peopleFile_add_newAskPeople = "peopleFile_add_newAskPeople";//人物档案新增按钮
    public static final String me_peopleFile_choose = "me_peopleFile_choose";//人物档案页面
    public static final String me_peopleFile_choose_button = "me_peopleFile_choose_button";//人物档案选择问诊人按钮
    public static final String me_peopleFile_new = "me_peopleFile_new";//人物档案新增按钮
    public static final String me_health_peopleFile = "me_health_peopleFile";//健康人物档案
    public static final String me_old_answer = "me_old_answer";//历史回答
    public static final String me_oldAsk_details = "me_oldAsk_details";//历史回答详情
    /**
     * The edit and delete actions on a past question are recorded as separate ids under the same
     * me_oldAsk_ prefix.
     */
    public static final String me_oldAsk_edit_button = "me_oldAsk_edit_button";//历史回答编辑人物档案
    public static final String me_oldAsk_delete = "me_oldAsk_delete";//历史回答删除提问
    public static final String home_add_newAskPeople = "home_add_newAskPeople";//问诊表单添加新问诊人
    /**
     * home_add_newAskPeople_button has no section comment and differs from home_add_newAskPeople
     * only by the "_button" suffix.
     */
    public static final String home_add_newAskPeople_button = "home_add_newAskPeople_button";
    public static final String me_register_login = "me_register_login";//注册界面登录按钮
    public static final String me_register_register = "me_register_register";//注册界面注册按钮
    public static final String me_register_qq = "me_register_qq";//注册界面qq注册
    public static final String me_register_weixin = "me_register_weixin";//注册界面微信注册
    public static final String me_register_weibo = "me_register_weibo";//注册界面微博注册
    /**
     * The value is "me_register_test" exactly as the field name.
     */
    public static final String me_register_test = "me_register_test";//注册界面提交信息-测
    /**
     * The me_login_ ids are separate from the earlier Login, qq_login, WeChat_login and sina_login
     * ids.
     */
    public static final String me_login_login = "me_login_login";//登录界面登录按钮
    public static final String me_login_register = "me_login_register";//登录界面注册按钮
    public static final String me_login_qq = "me_login_qq";//登录界面qq登录
    public static final String me_login_weixin = "me_login_weixin";//登录界面微信登录
    public static final String me_login_weibo = "me_login_weibo";//登录界面微博登录
    /**
     * The value is "me_login_forgetPW_test", sharing the "me_login_forgetPW" prefix with the next
     * two ids rather than matching the field name.
     */
    public static final String me_login_forget_password = "me_login_forgetPW_test";//登录界面忘记密码
    public static final String me_login_forgetPW_submit = "me_login_forgetPW_submit";//忘记密码界面完成按钮
    public static final String me_login_forgetPW_rst = "me_login_forgetPW_rst";//忘记密码界面重置按钮
    public static final String my_integral = "my_integral";//我的积分
    public static final String my_information = "my_information";//我的资料
    public static final String my_question = "my_question";//我的提问
    public static final String my_help = "my_help";//帮助与反馈
    public static final String help_faq = "help_faq";
    public static final String helpandfeedback = "helpandfeedback";
    /**
     * home_submit_question and home_submit_questionSuccess are separate ids for the tap and the
     * successful result.
     */
    public static final String home_submit_question = "home_submit_question";//首页点击提交提问
    public static final String home_submit_questionSuccess = "home_submit_questionSuccess";//首页提交提问成功
    /**
     * home_change_askPeople and home_choose__askPeople carry the same section comment but are
     * different strings, and the second keeps its double underscore.
     */
    public static final String home_change_askPeople = "home_change_askPeople";//首页点击选择问诊人
    public static final String home_edit_askPeople = "home_edit_askPeople";//编辑问诊人
    public static final String home_add_picture = "home_add_picture";//首页点击添加图片
    public static final String home_choose__askPeople = "home_choose__askPeople";//首页点击选择问诊人
    /**
     * The value keeps the spelling "submint".
     */
    public static final String setting_submint_feedback = "setting_submint_feedback";//设置界面反馈提交

    /**
     * The me_prescription_ ids are separate from the ask_ic_prescription_ ids, so prescription
     * views and purchases are split by the screen they come from.
     */
    public static final String me_prescription = "me_prescription";//我的处方
    public static final String me_prescription_detail = "me_prescription_detail";//处方详情
    public static final String me_prescription_purchase = "me_prescription_purchase";//立即购买
    /**
     * The tPerson and fPerson suffixes separate the two question paths, and the value keeps the
     * spelling "askPurson".
     */
    public static final String ask_describe_submit_tPerson = "ask_describe_submit_tPerson";//ta的提问点击提交
    public static final String ask_describe_askPurson_tPerson = "ask_describe_askPurson_tPerson";//ta的提问选择问诊
    public static final String ask_describe_submit_fPerson = "ask_describe_submit_fPerson";//首页快问点击提交
    public static final String ask_describe_askPurson_fPerson = "ask_describe_askPurson_fPerson";//首页快问选择问诊人
    /**
     * ask_completPerson_success and ask_completPerson_fail carry the same section comment, so the
     * outcome is told apart only by the id.
     */
    public static final String ask_completPerson_success = "ask_completPerson_success";//信息补全界面的完成按钮
    public static final String ask_completPerson_fail = "ask_completPerson_fail";//信息补全界面的完成按钮
    /**
     * These three ids record the confirm and change buttons after a question succeeds or fails,
     * one string each.
     */
    public static final String home_edit_success_askPeople_button = "home_edit_success_askPeople_button";//提问成功编辑问诊人的确定按钮
    public static final String home_change_askPeople_button = "home_change_askPeople_button";//提问成功更改问诊人的按钮
    public static final String home_edit_askPeople_button = "home_edit_askPeople_button";//提问失败编辑变更问诊人的确定按钮
    /**
     * The value is "me_register_complete", which does not resemble the field name, so a search by
     * field name will not find the recorded id.
     */
    public static final String me_perfect_begin = "me_register_complete";//人物档案完善按钮

    public static final String Check_the_health_encyclopedia = "Check_the_health_encyclopedia";
    /**
     * Check_the_version_update keeps its capital C in the value.
     */
    public static final String Check_the_version_update = "Check_the_version_update";//查看版本更新
    /**
     * The four _consult ids here differ by their first word and are distinct from
     * search_result_consult, askself_result_consult and the other consult ids.
     */
    public static final String questionForm_consult = "questionForm_consult";//咨询一下
    public static final String doctorDetail_consult = "doctorDetail_consult";//医生详情页-咨询一下
    public static final String questionDetail_consult = "questionDetail_consult";//问答详情-相关问题问诊
    public static final String diseaseCard_consult = "diseaseCard_consult";//疾病卡片-咨询
    /**
     * The LIVE_ fields use upper-case names with lower-case "live_" values.
     */
    public static final String LIVE_ALL = "live_all";//全部直播
    public static final String LIVE_TRAILER = "live_trailer";//宣传片
    public static final String LIVE_REPLAY = "live_replay";//回放
    /**
     * HOME_PEDOMETER ("home_pedometer") and home_step_health are different ids.
     */
    public static final String HOME_PEDOMETER = "home_pedometer";//计步器
    /**
     * HOME_SEARCH is a separate id from home_top_searchFiled and the home_search_ group.
     */
    public static final String HOME_SEARCH = "home_search";

    public static final String HOME_LIVE = "home_live";//直播
    /**
     * "home_healthtest" has no underscore between the words, unlike home_health_test.
     */
    public static final String HOME_HEALTHTEST = "home_healthtest";
    /**
     * HOME_LABORATORYSHEET ("home_laboratorysheet") and home_laboratory_test ("home_laboratory")
     * are different strings.
     */
    public static final String HOME_LABORATORYSHEET = "home_laboratorysheet";
    public static final String HOME_HEADLINES = "home_headlines";//热点头条
    public static final String HOME_CAROUSEL = "home_carousel";
    /**
     * Holds "home_easybuy", the same string as home_easybuy, so the two fields report one id.
     */
    public static final String HOME_EASYBUY = "home_easybuy";
    /**
     * HOME_COMMONDISEASES ("home_commondiseases") and commondisease_choose are separate ids.
     */
    public static final String HOME_COMMONDISEASES = "home_commondiseases";
    public static final String HOME_AUTOGNOSIS = "home_autognosis";
    /**
     * HOME_HEALTHNEWS_MORE and HOME_HEALTHNEWS differ only by the "_more" suffix, and both differ
     * from home_more_health_news.
     */
    public static final String HOME_HEALTHNEWS_MORE = "home_healthnews_more";
    public static final String HOME_HEALTHNEWS = "home_healthnews";
    /**
     * my_toLogin keeps a capital L in its value.
     */
    public static final String my_toLogin = "my_toLogin";//去登录按钮
    /**
     * The bottom-navigation ids share the "home_bottom_navigation_" prefix and differ only in the
     * last word.
     */
    public static final String HOME_BOTTOM_NAVIGATION_MYDOCTOR = "home_bottom_navigation_mydoctor";//主页我的医生
    public static final String HOME_BOTTOM_NAVIGATION_CART = "home_bottom_navigation_cart";//主页购物车
}
