/*
 * Builds SQL WHERE and ORDER BY fragments as strings. makeWhere adds one condition per call to a
 * where string, choosing the operator from the value's type. Callers chain calls, passing each
 * result back in: the first call starts the string with " where " and later calls join with " and
 * " or " or ". makeOrder turns an ArtistSortType into an order clause that always ends with an
 * entName tie-breaker, and main prints a sample chain.
 */
package mybatis;

import com.brametix.model.sort.type.ArtistSortType;
import com.brametix.util.Utils;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.stream.Collectors;

public class SqlBuildHelper {

	/**
	 * A where string equal to this marker has no condition yet, so the next condition gets no
	 * connector.
	 */
	private static final String WHERE = " where ";

	
	/**
	 * where or and 만들어주는 함수
	 * @param where
	 * @param colName
	 * @param colObj
	 * @return
	 */
    public static String makeAndWhere(String where, String colName, Object colObj) {
        return makeWhere(where, colName, colObj, false);
    }
    
    public static String makeOrWhere(String where, String colName, Object colObj) {
        return makeWhere(where, colName, colObj, true);
    }
    
    @SuppressWarnings("unchecked")
    public static String makeWhere(String where, String colName, Object colObj, boolean isOr) {
    	// A null value leaves where unchanged, so optional filters can be passed without checks.
    	if (colObj == null) return where;
                
        String whereSql = "";
        boolean hasCond = false;
        
        if (Utils.isEmpty(where)) whereSql = WHERE;
        else {
	        // For example, after " where  entName2 = '1'" the string differs from the marker, so
	        // the next call adds " or " or " and ".
	        if (!where.equals(WHERE)) hasCond = true;
	        whereSql = where;
        }
        
        if (hasCond) {
	        if (isOr) whereSql += " or ";
	        else whereSql += " and ";
        }
        
	    if (colObj instanceof String) {
	        String colValue = (String)colObj;
	        // 값 안의 작은따옴표는 SQL 리터럴용으로 이스케이프
	        String escaped = colValue.replace("'", "''");

	        // For example, "%1%" gives " entName3 like '%1%'", still with quotes doubled, so
	        // "O'N%" becomes like 'O''N%'.
	        if (colValue.indexOf("%") != -1) { // 와일드카드가 있으면 like 검색
	        	whereSql += " " + colName + " like '" + escaped + "'"; 
	        } else if (colValue.indexOf("국적불명") != -1) {
	        	// A value containing this marker matches an empty or null column instead of the
	        	// literal text.
	        	whereSql += " (" + colName + " = '' or " +colName +" is null) ";
	        } else {
	            whereSql += " " + colName + " = '" + escaped + "'";
	        }
	    } else if (colObj instanceof Integer) {
	        // An Integer adds a greater-than test, not equality: 1 gives " entName4 > 1". Other
	        // number types such as Long reach the last branch and are ignored.
	        whereSql += " " + colName + " > " + colObj;
	    } else if (colObj instanceof List) {
	    	List<String> list = (List<String>)colObj;
	    	// An empty list returns the original where, dropping any connector already appended to
	    	// whereSql.
	    	if (Utils.isEmpty(list)) return where;
	    	
	    	// in 연산자를 생성하는 부분
	    	String inStr = list.stream().map(s -> s.replace("'", "''")).collect(Collectors.joining("','", "'", "'"));
	        whereSql += " " + colName + " in (" + inStr +")";

	    } else {
	    	// Values of any other type leave where unchanged.
	    	return where;
	    }
	    
	    return whereSql;
    }
    
    public static String makeOrder(Object sortTypeObj) {
    	// No sort type means no order clause.
    	if (sortTypeObj == null) return "";
    	
        String orderBySql = "";
        
        if (sortTypeObj instanceof ArtistSortType) {
        	orderBySql = " Order by " + getOrderCond((ArtistSortType) sortTypeObj);
        } else {
        	return "";
        }
        
        return orderBySql;
    }
    
    /**
     * Each choice maps to one column and direction, and the default sorts by rate, then work
     * count, then name.
     */
    private static String getOrderCond(ArtistSortType sortType) {
    	String orderCond = "";
    	
    	if (sortType == ArtistSortType.WorkCnt) orderCond += "workCnt desc";
    	else if (sortType == ArtistSortType.Age) orderCond += "birthDate desc";
    	else if (sortType == ArtistSortType.Height) orderCond += "height desc";
    	else if (sortType == ArtistSortType.Rate) orderCond += "myRate desc";
    	else if (sortType == ArtistSortType.Debut) orderCond += "debut desc";
    	else if (sortType == ArtistSortType.EntName) orderCond += "entName asc";
    	else orderCond += "myRate desc, workCnt desc, entName";
    	
    	// entName 이 포함되어 있지 않았다면 추가시키기
    	if (orderCond.indexOf("entName") == -1) {
    		orderCond += ", entName";
    	}
    	
    	return orderCond;
    }
    
    /**
     * Chains list, String, wildcard and Integer conditions and prints the resulting where clause.
     */
    public static void main(String[] args) {
    	
    	String sql = "";
		
		sql = makeOrWhere(sql, "entName", Lists.newArrayList("dfd", "adefds"));

		sql = makeOrWhere(sql, "entName2", "1");
		sql = makeAndWhere(sql, "entName3", "%1%");
		sql = makeAndWhere(sql, "entName4", 1);
		sql = makeOrWhere(sql, "entName", Lists.newArrayList("dfd", "adefds"));

		System.out.println(sql);
	}
}
