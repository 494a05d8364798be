package mybatis.mapper;

/**
 * Registered on AMDB (table ImageFileNew); no statements yet.
 */
public interface ImageFileMapper {
}
