/*
 * Gathers String constants that name entries in a module's configuration, with no methods or
 * state. A few values are bare words such as id, name, icon, pic and attrs; most start with the
 * Attrs value plus a slash and a setting name, and some add one more segment, such as
 * CompColumnBar, CompSlider, CompLiveInteractive or CompReport, before the setting. Each value is
 * written out in full, so it matches an entry only by its exact text and letter case, and a
 * field's Java name often does not spell its key.
 */
package com.zenbefen.android.factory.constants;

public class ModuleData {
    public static final String Id = "id";
    public static final String Module_Id = "module_id";
    public static final String Column_id = "column_id";
    /**
     * The key read through Sign is uniqueid; renaming the field leaves the key text as it is.
     */
    public static final String Sign = "uniqueid";
    public static final String API = "api";
    /**
     * Ui and WebUrl hold native_ui and webview, so search for these values, not the field names,
     * when tracing a key.
     */
    public static final String Ui = "native_ui";
    public static final String WebUrl = "webview";

    public static final String Name = "name";
    public static final String English_Name = "english_name";
    public static final String Icon = "icon";
    public static final String Pic = "pic";
    /**
     * Attrs holds just attrs, and Module_Type is that text plus /module_type, so the two are
     * different keys even though one starts with the other.
     */
    public static final String Module_Type = "attrs/module_type";
    /**
     * Changing this value does not move the attrs/ keys in this class, since each of them spells
     * its own prefix.
     */
    public static final String Attrs = "attrs";
    public static final String CornerPicLocation = "attrs/cornerPicLocation";
    public static final String collectionStyle = "attrs/collectionStyle";
    /**
     * 标题相关
     */
    public static final String TitleColor = "attrs/titleColor";                 //标题文字颜色
    /**
     * The key joins camelCase and snake_case, titleColor_not_selected, and is its own entry rather
     * than a variant of titleColor.
     */
    public static final String TitleColorNotSelected = "attrs/titleColor_not_selected";//没被选中的标题文字颜色
    public static final String TitleBgColor = "attrs/titleBgColor";                 //标题背景颜色
    public static final String Title_Center = "attrs/title_center";              // 标题是否居中
    public static final String TitleBgAlpha = "attrs/titleBgAlpha";//标题背景透明度
    /**
     * The key text is nav_right_buton_color exactly as written, with one t; an entry spelled
     * nav_right_button_color is a different key.
     */
    public static final String NavRightButtonColor = "attrs/nav_right_buton_color";
    /**
     * The field names say Beeclou while the values end in beecloud_appid and beecloud_appkey; the
     * values are the keys.
     */
    public static final String BeeclouAppid = "attrs/beecloud_appid";
    public static final String BeeclouAppKey = "attrs/beecloud_appkey";

    /**
     * 简介相关
     */
    public static final String ShowBrief = "attrs/showBrief";                     //是否显示简介
    public static final String BriefColor = "attrs/briefColor";                   //简介文字颜色
    public static final String BriefTextSize = "attrs/briefTextSize";                //简介字体大小
    public static final String BriefLines = "attrs/briefLines";             //简介行数
    public static final String BriefTextLeading = "attrs/briefTextLeading";
    public static final String TitleTextSize = "attrs/titleTextSize";//标题字体大小
    public static final String TitleTextLeading = "attrs/titleTextLeading";//标题字体行距
    public static final String TitleLines = "attrs/titleLines";//标题行数

    /**
     * 列表背景
     */
    public static final String ListBackground = "attrs/listBackground";           //列表背景色
    /**
     * The underscore after attrs/ belongs to the key, so _listStyleSet and listStyleSet are
     * different strings.
     */
    public static final String ListStyleSet = "attrs/_listStyleSet";
    public static final String ItemHeight = "attrs/itemHeight"; //单项高度
    public static final String DividerColor = "attrs/dividerColor";               //分割线颜色

    //按钮去往颜色
    public static final String ButtonBgColor = "attrs/button_backgroundcolor";    //去往按扭背景色
    /**
     * ButtonGo's value is the bare button_go with no attrs/ prefix. ButtonBgColor above and
     * ReportButtonColor further down both end in button_backgroundcolor, but the latter adds a
     * CompReport segment, giving two separate keys.
     */
    public static final String ButtonGo = "button_go";

    /**
     * 导航栏信息
     */
    public static final String NavBarTitle = "attrs/navBarTitle";
    public static final String NavBarTitleColor = "attrs/navBarTitleColor";
    public static final String NavBarBackground = "attrs/navBarBackground";       //导航背景色
    /**
     * The field starts with NavLeft, yet the key is attrs/isShowChangeCity with no nav part.
     */
    public static final String NavLeftIsShowChangeCity = "attrs/isShowChangeCity";
    /**
     * 首页幻灯配置
     */
    public static final String ShouldShowNavLogo = "attrs/shouldShowNavLogo";
    /**
     * Navigate_Logo_Action_Icon maps to attrs/moduleLogoImage; the field name and the key share no
     * words, so find this setting by its value.
     */
    public static final String Navigate_Logo_Action_Icon = "attrs/moduleLogoImage";
    public static final String ShouldShowSlideTitle = "attrs/shouldShowSlideTitle";

    public static final String SlideHeight = "attrs/slideHeight";                 //幻灯高度
    public static final String SlideScale = "attrs/slideScale";              //幻灯显示缩放
    public static final String SlidePicCount = "attrs/slidePicCount";        //幻灯显示图片数量

    public static final String ShowNumRow = "attrs/showNumRow";               //幻灯底部小圆圈数量量
    public static final String SlideTitleBold = "attrs/slideTitleBold";
    public static final String imageWidthAsScreenRatio= "attrs/imageWidthAsScreenRatio";
    public static final String imageHeightAsWidthRatio = "attrs/imageHeightAsWidthRatio";
    /**
     * SlideImageHeightAsWidthRatio is a third key beside imageHeightAsWidthRatio; the two differ
     * by the slide prefix and the letter case of image, so they are separate strings.
     */
    public static final String SlideImageHeightAsWidthRatio = "attrs/slideImageHeightAsWidthRatio";
    /**
     * This key is all lowercase, listpicshow, unlike the camelCase keys around it; Java string
     * comparison is case-sensitive, so listPicShow would not equal it.
     */
    public static final String ListPicShow = "attrs/listpicshow";        //列表是否显示图片
    public static final String moduleBatteryBar = "attrs/moduleBatteryBar";                   //是否显示电池栏

    /**
     * 切换
     * 1是自然 2是点样式
     */
    public static final String SliderStyle = "attrs/sliderStyle";

    /**
     * 幻灯标题显示
     */
    public static final String ShowTitle = "attrs/showTitle";                     //图片标题显示

    /**
     * 显示时间
     */
    public static final String ShowTime = "attrs/showTime";
    /**
     * 显示阅读数量
     */
    public static final String ShowViews = "attrs/showViews";

    /**
     * 滑动
     */
    public static final String ShowSlide = "attrs/showSlide";

    //点击图片滑动高度＝屏宽＊widthHeightPercent
    public static final String WidthHeightPercent = "attrs/widthHeightPercent";

    //是否显示天气
    public static final String ShowWeather = "attrs/showWeather";

    /**
     * isInteract is one of several fields that begin with a lowercase letter; that only affects
     * Java references, not the key.
     */
    public static final String isInteract = "attrs/isInteract"; //是否参与互动

    /**
     * 列表单行显示多个栏目
     */
    public static final String ColumnAverage = "attrs/CompColumnBar/columnAverage";
    /**
     * ColumnAverage above and the keys from here to IS_Match_Width sit two levels down: attrs,
     * then CompColumnBar, then the setting.
     */
    public static final String ColumnBackgroundColor = "attrs/CompColumnBar/columnBackgroundColor";
    public static final String columnLeftAction = "attrs/CompColumnBar/columnLeftAction";
    public static final String ColumnFontColor = "attrs/CompColumnBar/columnFontColor";
    public static final String ColumnCheckedBackgroundColor = "attrs/CompColumnBar/columnCheckedBackgroundColor";

    public static final String ColumnFontSize = "attrs/CompColumnBar/columnFontSize";
    public static final String ColumnStyle = "attrs/CompColumnBar/columnStyle";
    /**
     * ColumnStyle2 is its own key, ending in columnStyle2, not a second value stored under
     * ColumnStyle.
     */
    public static final String ColumnStyle2 = "attrs/CompColumnBar/columnStyle2";
    public static final String ColumnSpace = "attrs/CompColumnBar/columnSpace";

    public static final String ColumnHeight = "attrs/CompColumnBar/columnHeight";
    public static final String ColumnUnderLineHeight = "attrs/CompColumnBar/columnUnderLineHeight";
    public static final String columnUnderLineWidth = "attrs/CompColumnBar/columnUnderLineWidth";
    public static final String columnUnderLineCorner = "attrs/CompColumnBar/columnUnderLineCorner";
    public static final String columnShowSeparationLine = "attrs/CompColumnBar/columnShowSeparationLine";
    /**
     * selectedColumnFontSize is a separate key from ColumnFontSize; the two differ by the selected
     * prefix and the capital C.
     */
    public static final String selectedColumnFontSize = "attrs/CompColumnBar/selectedColumnFontSize";
    /* 横屏栏目的配置 */
    public static final String IS_Match_Width = "attrs/CompColumnBar/is_match_width";

    /**
     * ContributeListStyle and NeedContributeLogin drop back to a single level under attrs, while
     * the next block returns to CompColumnBar.
     */
    public static final String ContributeListStyle = "attrs/contributeListStyle";

    public static final String NeedContributeLogin = "attrs/need_contribute_login";
    /**
     * 栏目着色,相互关联
     */
    public static final String SubColumnBackgroundColor = "attrs/CompColumnBar/subColumnBackgroundColor";//二级栏目条的背景色
    public static final String SubColumnBackgroundColorAlpha = "attrs/CompColumnBar/subColumnBackgroundColorAlpha";//二级栏目条的背景透明度
    public static final String columnBottomLineDistance = "attrs/CompColumnBar/columnBottomLineDistance";
    public static final String columnBottomLineHeight = "attrs/CompColumnBar/columnBottomLineHeight";
    public static final String columnBottomLineColor = "attrs/CompColumnBar/columnBottomLineColor";
    /**
     * DraftMore sits directly under attrs even though it is placed between CompColumnBar keys, so
     * its position in the list says nothing about its path.
     */
    public static final String DraftMore = "attrs/draftMore";
    public static final String OpenColumn = "attrs/CompColumnBar/openColumn";    //是否用增加栏目
    /**
     * LiveInteractiveZan is the only key here under the CompLiveInteractive segment.
     */
    public static final String LiveInteractiveZan = "attrs/CompLiveInteractive/liveInteractiveZan";    //互动直播 点赞样式
    public static final String defaultpager = "attrs/defaultpager";
    public static final String ColumnBarRightOutlink = "attrs/CompColumnBar/columnBarRightOutlink";    //右侧按钮外链

    public static final String subscribeSign = "attrs/subscribeSign";
    public static final String OpenColumnSort = "attrs/CompColumnBar/openColumnSort";    //是否有栏目排序
    public static final String ModuleDetailSlide = "attrs/moduleDetailSlide";    //分享模式下，详情页图片是否可以滑动查看,0为不允许，1为允许
    public static final String moduleIndex = "attrs/moduleIndex";
    public static final String solidify = "attrs/solidify";
    public static final String displayRedPoint = "attrs/CompColumnBar/displayRedPoint";//是否显示小红点
    /**
     * Each of these three icon keys is a navigate action key listed further down plus _icon; for
     * example, attrs/navigate_left_action becomes attrs/navigate_left_action_icon.
     */
    public static final String Navigate_Left_Action_Icon = "attrs/navigate_left_action_icon";
    public static final String Navigate_Right_Action_Icon = "attrs/navigate_right_action_icon";
    public static final String Navigate_Right_2_Action_Icon = "attrs/navigate_right_2_action_icon";
    //表示模块是否需要二级页面
    public static final String ModuleIsLevel2 = "attrs/moduleIsLevel2";
    public static final String ModuleIconPercent = "attrs/moduleIconPercent";
    /**
     * The key keeps the spelling colomnUnchangeTitle, while the next field, ColunnOrderType, holds
     * columnOrderType; copy key text from these values, not from the field names.
     */
    public static final String ColomnUnchangeTitle = "attrs/CompColumnBar/colomnUnchangeTitle";
    public static final String ColunnOrderType = "attrs/CompColumnBar/columnOrderType";


    /**
     * The three share keys use uppercase field names but camelCase values: shareSetTitle,
     * shareSetBrief and shareSetLink.
     */
    public static final String SHARE_SET_TITLE = "attrs/shareSetTitle";  //分享标题，支持后台可配置
    public static final String SHARE_SET_BRIEF = "attrs/shareSetBrief";  //分享描述，支持后台可配置
    public static final String SHARE_SET_LINK = "attrs/shareSetLink";  //分享链接，支持后台可配置

    public static final String MixListTopLineColor = "attrs/mixListTopLineColor";

    public static final String Navigate_Left_Action = "attrs/navigate_left_action";
    public static final String Navigate_Right_Action = "attrs/navigate_right_action";
    public static final String Navigate_Right_2_Action = "attrs/navigate_right_2_action";

    /**
     * 分享image的比例
     */
    //slideHeight (单位: 高比宽) 只针对分享
    public static final String slider_aspect_ratio = "attrs/CompSlider/slider_aspect_ratio";

    /**
     * Width and height are two independent keys; nothing in this class ties their values together
     * or states a unit.
     */
    public static final String ItemPicWidth = "attrs/itemPicWidth";
    public static final String ItemPicHeight = "attrs/itemPicHeight";

    public static final String navbarDividerColor = "attrs/navbarDividerColor";
    public static final String moduleGuideFirstShow = "attrs/moduleGuideFirstShow";//模块第一次启动弹出校园指南列表

    public static final String CanSubscribe = "attrs/canSubscribe";//判断是否开启订阅框架
    public static final String NavigateImageLeft = "attrs/navigate_image_left";//如果不为空，导航左侧栏使用图片
    public static final String tabar_navi = "attrs/tabar_navi"; //标题左右按钮都为空，执行状态栏染色，则添加此属性

    public static final String Card_Color = "attrs/card_color";  //背景颜色
    /**
     * The field says Card_Item_Line_Color, but the key is card_line_color with no item part, while
     * the topline and baseline keys below do include card_item.
     */
    public static final String Card_Item_Line_Color = "attrs/card_line_color";
    public static final String Card_Item_Topline_Color = "attrs/card_item_topline_color"; //顶部线条颜色
    public static final String Card_Item_Baseline_Color = "attrs/card_item_baseline_color";//底部线条颜色
    /**
     * The two header keys switch to camelCase, cardTitleColor and cardTitleFont, while the other
     * card keys use snake_case.
     */
    public static final String Card_Item_Header_Title_Color = "attrs/cardTitleColor";//标题颜色
    public static final String Card_Item_Header_Title_Font = "attrs/cardTitleFont";  //标题字体大小
    public static final String Card_Content_Side_Distance = "attrs/card_content_side_distance";
    public static final String Card_Content_Top_Distance = "attrs/card_content_top_distance";
    public static final String Card_Horizontal_Space = "attrs/card_horizontal_space";
    public static final String Card_Vertical_Space = "attrs/card_vertical_space";

    /**
     * Unlike ListStyleSet's attrs/_listStyleSet, this value has no attrs/ prefix, so it is the
     * bare _navbarStyleSet.
     */
    public static final String NavbarStyleSet = "_navbarStyleSet"; //状态栏颜色


    public static final String ColumnLocalCity = "attrs/CompColumnBar/columnLocalCity";          //是否本地栏目
    public static final String Index_Content = "attrs/index_content";          //    列表是否显示简介
    public static final String ShowOrderFunctions = "attrs/showOrderFunctions";          //    运行订后功能
    public static final String VodPlayAutoNext = "attrs/vodPlayAutoNext";          //    播放视频播放完毕是否自动播放下一个（非综合资讯和自定义模板）
    public static final String NavBarShortCut = "attrs/navBarShortCut";          //     模块导航栏快捷键
    /**
     * The setting name starts with a capital S, SpecialColumnShortCut, unlike the other names
     * directly under attrs/.
     */
    public static final String SpecialColumnShortCut = "attrs/SpecialColumnShortCut";          //     专题位置
    /**
     * The field ends in LimitNum, but the key is attrs/specialColumnLimit, with no Num.
     */
    public static final String SpecialColumnLimitNum = "attrs/specialColumnLimit";          //     专题进入是否需要登录
    public static final String SpecialShowAbstract = "attrs/isShowAbstract";          //     专题是否支持摘要

    //投诉模块btn颜色
    public static final String ReportButtonColor = "attrs/CompReport/button_backgroundcolor";
    /**
     * These four sub-column button keys sit directly under attrs/, not under CompColumnBar where
     * SubColumnBackgroundColor is.
     */
    public static final String SubButtonUnCheckedBgColor = "attrs/subColumnBtnUnSelectedBackgroundColor";
    public static final String SubButtonUnCheckedTextColor = "attrs/subColumnBtnUnSelectedTextColor";
    public static final String SubButtonCheckedBgColor = "attrs/subColumnBtnSelectedBackgroundColor";
    public static final String SubButtonCheckedTextColor = "attrs/subColumnBtnSelectedTextColor";
    public static final String IsOpenHeader = "attrs/isOpenHeader";  //详情页是否展示头部view
    public static final String IsOpenShare = "attrs/isOpenShare";  //详情页是否展示分享view
    public static final String IsOpenComment = "attrs/isOpenComment"; //详情页是否支持评论View

    /****************************有地图的模块独有属性***************************/
    public static final String govHasMap = "attrs/govHasMap";  //代表有地图，跟govModelName配套使用
    public static final String govModelName = "attrs/govModelName";  //代表以什么代表跳转，去留言，还是进问政.
    public static final String hasInvitationCode = "attrs/hasInvitationCode";  //邀请码之屋
    public static final String mapShouldFirst = "attrs/mapShouldFirst";  //判断当前模块拍砖置顶

    /**
     * Another all-lowercase key, showfloatwindow, so its letter case must match exactly.
     */
    public static final String ShowFloatWindow = "attrs/showfloatwindow";

    /////////一键转弯，字幕显示。///
    public static final String roadStyleType = "attrs/roadStyleType";

    // 跨屏播放相关
    public static final String playBackHidderSeekBar = "attrs/playBackHidderSeekBar";

    // 商城轮播图样式
    public static final String ModulePagerStyle = "attrs/modulePagerStyle";

    public static final String movieHasBarrage = "attrs/movieHasBarrage";
    //修改个人信息配置
    public static final String showCoverColumn = "attrs/showCoverColumn";
    public static final String contributeModuleSign = "attrs/contributeModuleSign";
    public static final String newsVodAutoPlay = "attrs/newsVodAutoPlay";
    /**
     * showLeftNotification goes back under CompColumnBar, though the keys around it sit directly
     * under attrs.
     */
    public static final String showLeftNotification = "attrs/CompColumnBar/showLeftNotification";  //左侧显示通知
    /**
     * The first keys extend earlier ones with a first prefix, but the case does not always follow:
     * navBarBackground has a capital B while firstNavbarBackground has a lowercase b, whereas
     * navbarDividerColor becomes firstNavbarDividerColor and titleColor becomes firstTitleColor.
     */
    public static final String firstNavbarBackground = "attrs/firstNavbarBackground";  //一级导航栏背景
    public static final String firstNavbarDividerColor = "attrs/firstNavbarDividerColor";  //一级栏目分割线颜色
    public static final String firstTitleColor = "attrs/firstTitleColor";  //顶部栏目的颜色
    public static final String firstNavbarPic = "attrs/firstNavbarPic";  //一级栏目图片
    public static final String showModuleCustomization = "attrs/showModuleCustomization";//模块自定义属性
    public static final String suspensionButtonOutLink = "attrs/suspensionButtonOutLink";//右下角悬浮按钮

    // 天气相关显示开关
    public static final String show_air_quality = "attrs/show_air_quality";
    /**
     * These weather switches use snake_case after attrs/, unlike the camelCase showWeather key
     * listed earlier.
     */
    public static final String show_constellation = "attrs/show_constellation";
    public static final String show_hot_attention = "attrs/show_hot_attention";
    public static final String show_play_audio = "attrs/show_play_audio";
    public static final String show_weather_forecast = "attrs/show_weather_forecast";
    public static final String show_weather_index = "attrs/show_weather_index";
}
