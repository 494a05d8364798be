package mybatis.mapper;

/**
 * Registered on MediaDB; no statements yet.
 */
public interface MasterMapMapper {
}
