/*
 * Builds the autocomplete query: six MovieFile columns are unioned as (mediaType, label, filePath,
 * value) rows, with the label telling which column a value came from. Values matching likeTerm are
 * returned distinct, sorted and capped at 30. likeTerm is bound as given, so the caller adds any %
 * wildcards.
 */
package mybatis.mapper;

public class CommonSql {

    public String getAutoCompleteList(String likeTerm) {
        String sql = "select distinct mediaType, label, value from ( " +
            "select mediaType, '배우'  as label , filePath, entName as value from MovieFile UNION " +
            "select mediaType,'카테고리' as label , filePath, category  as value from MovieFile UNION "+
            "select mediaType,'메이커' as label , filePath, maker  as value from MovieFile UNION "+
            "select mediaType,'타이틀' as label , filePath, title as value  from MovieFile UNION "+
            "select mediaType,'파트번호' as label , filePath, partNo  as value from MovieFile UNION "+
            "select mediaType,'파일명' as label , filePath, fileName as value  from MovieFile " +
                ") A where A.value like #{likeTerm} order by value limit 30";


        return sql;
    }

}
