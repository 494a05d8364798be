-- Indexes of the reference catalogue, and the triggers that keep MFS5 in step with MovieDB. The
-- text columns are indexed without apostrophes, as MediaDBSql.toFSQueryText queries them.
CREATE INDEX IF NOT EXISTS idx_subtitle_partno ON SubTitle(partNo);
CREATE INDEX IF NOT EXISTS idx_actor_entid ON Actor(entId);
CREATE TRIGGER IF NOT EXISTS moviedb_ai AFTER INSERT ON MovieDB BEGIN
  INSERT INTO MFS5(partNo, entName, maker, label, category, mediaGroup, title, releasedDate)
  VALUES (new.partNo, replace(new.entName, '''', ''), replace(new.maker, '''', ''), replace(new.label, '''', ''),
    replace(new.category, '''', ''), replace(new.mediaGroup, '''', ''), replace(new.title, '''', ''), new.releasedDate); END;
CREATE TRIGGER IF NOT EXISTS moviedb_ad AFTER DELETE ON MovieDB BEGIN
  DELETE FROM MFS5 WHERE partNo = old.partNo; END;
CREATE TRIGGER IF NOT EXISTS moviedb_au AFTER UPDATE ON MovieDB BEGIN
  DELETE FROM MFS5 WHERE partNo = old.partNo;
  INSERT INTO MFS5(partNo, entName, maker, label, category, mediaGroup, title, releasedDate)
  VALUES (new.partNo, replace(new.entName, '''', ''), replace(new.maker, '''', ''), replace(new.label, '''', ''),
    replace(new.category, '''', ''), replace(new.mediaGroup, '''', ''), replace(new.title, '''', ''), new.releasedDate); END;
