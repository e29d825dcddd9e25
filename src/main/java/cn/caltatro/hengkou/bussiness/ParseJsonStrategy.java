/*
 * Single-method contract: parse() returns the parsed value as T.
 */
package cn.caltatro.hengkou.bussiness;

/**
 *  抽象策略
 */
public interface ParseJsonStrategy<T> {
	   T parse();
}
