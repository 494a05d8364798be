/*
 * Declares the autocomplete query whose SQL CommonSql.getAutoCompleteList builds, binding likeTerm
 * to its LIKE pattern.
 */
package mybatis.mapper;

import com.brametix.entity.AutoCompEntity;

import java.util.List;

import org.apache.ibatis.annotations.SelectProvider;

public interface CommonMapper {
    @SelectProvider(type=CommonSql.class, method="getAutoCompleteList")
    List<AutoCompEntity> getAutoCompleteList(String likeTerm);
}
