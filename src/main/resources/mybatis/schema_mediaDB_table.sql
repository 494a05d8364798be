-- Tables of the reference catalogue (media.db). MFS5 is the full-text index of MovieDB, kept in
-- step by the triggers in schema_mediaDB_index.sql.
CREATE TABLE IF NOT EXISTS MovieDB (
  partNo TEXT PRIMARY KEY, mediaType TEXT, mediaGroup TEXT, region TEXT, myRate INTEGER DEFAULT 0, cover BLOB,
  coverUrl TEXT, title TEXT, maker TEXT, makerUrl TEXT, releasedDate TEXT, entName TEXT DEFAULT '[]',
  category TEXT DEFAULT '[]', myTag TEXT DEFAULT '[]', flag TEXT, refUrl TEXT, netRate INTEGER DEFAULT 0, desc TEXT,
  director TEXT, label TEXT, videoLength INTEGER DEFAULT 0, regDate TEXT, updateDate TEXT,
  entNameOrg TEXT, categoryOrg TEXT);
CREATE VIRTUAL TABLE IF NOT EXISTS MFS5 USING fts5(partNo, entName, maker, label, category, mediaGroup, title, releasedDate);
CREATE TABLE IF NOT EXISTS SubTitle (filePath TEXT PRIMARY KEY, partNo TEXT, fileName TEXT, fileExt TEXT, fileSize INTEGER);
CREATE TABLE IF NOT EXISTS TranslateDic (dicLang TEXT PRIMARY KEY, type TEXT, japLang TEXT, engLang TEXT, korLang TEXT);
CREATE TABLE IF NOT EXISTS MyConf (confName TEXT PRIMARY KEY, confGroup TEXT, confValue TEXT, confDesc TEXT);
CREATE TABLE IF NOT EXISTS Actor (
  entName TEXT PRIMARY KEY, entId TEXT, entType TEXT, entGubun TEXT, entNation TEXT, entNameKor TEXT, entNameJap TEXT,
  entImage BLOB, entImageUrl TEXT, refUrl TEXT, birthDate TEXT, height TEXT, bodySize TEXT, cupSize TEXT,
  myRate INTEGER DEFAULT 0, debut TEXT, desc TEXT, flag TEXT, tag TEXT DEFAULT '[]', age INTEGER DEFAULT 0,
  workCnt INTEGER DEFAULT 0, workCnt2 INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS CategoryNew (
  categoryName TEXT NOT NULL, categoryType TEXT NOT NULL, myTag INTEGER NOT NULL DEFAULT 0,
  sortNo INTEGER DEFAULT 0, categoryGroup TEXT, categoryNameKor TEXT, catePic TEXT, refUrl TEXT,
  myRate INTEGER DEFAULT 0, desc TEXT, flag TEXT, PRIMARY KEY (categoryName, categoryType, myTag));
CREATE TABLE IF NOT EXISTS ImageDB (
  partNo TEXT PRIMARY KEY, mediaType TEXT, mediaGroup TEXT, region TEXT, myRate INTEGER DEFAULT 0,
  netRate INTEGER DEFAULT 0, title TEXT, entName TEXT DEFAULT '[]', category TEXT DEFAULT '[]', myTag TEXT DEFAULT '[]',
  maker TEXT, makerUrl TEXT, label TEXT, releasedDate TEXT, coverUrl TEXT, refUrl TEXT, desc TEXT, flag TEXT);
