package cn.caltatro.hengkou.bussiness.dataanalysis;

/**
 * 分页信息，由 DataAnalysis 从回复的 "page" 解析而来
 */
public class PageVo {
}
