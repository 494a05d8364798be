-- Indexes of the library database.
CREATE INDEX IF NOT EXISTS idx_moviefile_uuid ON MovieFile(fileUUID);
CREATE INDEX IF NOT EXISTS idx_moviefile_partno ON MovieFile(partNo);
CREATE INDEX IF NOT EXISTS idx_moviefile_dirpath ON MovieFile(dirPath);
CREATE INDEX IF NOT EXISTS idx_moviefile_mediatype ON MovieFile(mediaType);
CREATE INDEX IF NOT EXISTS idx_actor_entid ON Actor(entId);
