/*
 * Declares no-argument setup hooks; it sets no order for calling them.
 */
package cn.caltatro.hengkou.common.ibase;

/**
 * 创建模板
 */
public interface ICreateTemplate {
	 void setHandler();
	 void initMember();
	 void addListener();
	 void setLayout();
	 void dealSequence();
}
