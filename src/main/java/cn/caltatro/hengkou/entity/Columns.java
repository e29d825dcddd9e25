/*
 * Holds one column's id, name and sort, all strings, set in the constructor and read through
 * getters.
 */
package cn.caltatro.hengkou.entity;

/**
 * 栏目
 */
public class Columns {
	String id;
	String name;
	String sort;

	public Columns(String id, String name, String sort) {
		this.id = id;
		this.name = name;
		this.sort = sort;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSort() {
		return sort;
	}
}
