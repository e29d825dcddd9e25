/*
 * Holds a replaceable ParseJsonStrategy and forwards parse() to it. The cast to T is unchecked, so
 * a strategy returning another type fails only where the caller uses the result.
 */
package cn.caltatro.hengkou.bussiness;

/**
 * 上下文角色  
 *
 * @param <T>
 */
public class ContextParseJson<T> {
	
    private ParseJsonStrategy<?> parseJsonStrategy;
    
    public ContextParseJson(ParseJsonStrategy<?> parseJsonStrategy) {
        this.parseJsonStrategy = parseJsonStrategy;
    }

    public ParseJsonStrategy<?> getParseJsonStrategy() {
        return parseJsonStrategy;
    }

    public void setParseJsonStrategy(ParseJsonStrategy<?> parseJsonStrategy) {
        this.parseJsonStrategy = parseJsonStrategy;
    }
    
    @SuppressWarnings("unchecked")
	public T parse(){
    	return (T) parseJsonStrategy.parse();
    }

}
