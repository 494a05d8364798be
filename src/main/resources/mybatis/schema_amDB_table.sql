-- Tables of the library database (amrcpdb.db). JSON list columns default to '[]', because
-- json_each('') fails a whole query.
CREATE TABLE IF NOT EXISTS MovieFile (
  filePath TEXT PRIMARY KEY, volumeSN TEXT, folderPath TEXT, dirPath TEXT, fileName TEXT, fileExt TEXT,
  partNo TEXT DEFAULT '', partGubun TEXT DEFAULT '', fileSize INTEGER DEFAULT 0, fileDate TEXT DEFAULT '',
  myRate INTEGER DEFAULT 0, netRate INTEGER DEFAULT 0, thumb BLOB, cover BLOB, coverUrl TEXT DEFAULT '',
  title TEXT DEFAULT '', maker TEXT DEFAULT '', makerUrl TEXT DEFAULT '', releasedDate TEXT DEFAULT '',
  entName TEXT DEFAULT '[]', category TEXT DEFAULT '[]', myTag TEXT DEFAULT '[]', myGroup TEXT DEFAULT '[]',
  flag TEXT DEFAULT '', codec TEXT DEFAULT '', refUrl TEXT DEFAULT '', region TEXT DEFAULT '',
  mediaType TEXT, mediaGroup TEXT DEFAULT '', desc TEXT DEFAULT '', director TEXT DEFAULT '', label TEXT DEFAULT '',
  subTitle TEXT DEFAULT '', fileHash TEXT DEFAULT '', viewDate TEXT, viewCnt INTEGER DEFAULT 0,
  videoLength INTEGER DEFAULT 0, videoLengthFile INTEGER DEFAULT 0,
  metaAudioCodec TEXT, metaVideoCodec TEXT, metaScreenSize TEXT, metaEncoder TEXT, metaCreationTime TEXT,
  metaTitle TEXT, metaComment TEXT, lastModifiedTime TEXT, fileUUID TEXT, regDate TEXT, indexStatus INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS ImageFileNew (
  filePath TEXT PRIMARY KEY, volumeSN TEXT, folderPath TEXT, dirPath TEXT, fileSize INTEGER DEFAULT 0,
  mediaType TEXT, mediaGroup TEXT DEFAULT '', partNo TEXT DEFAULT '', maker TEXT DEFAULT '', makerUrl TEXT DEFAULT '',
  flag TEXT DEFAULT '', entName TEXT DEFAULT '[]', category TEXT DEFAULT '[]', myTag TEXT DEFAULT '[]', myGroup TEXT DEFAULT '[]');
CREATE TABLE IF NOT EXISTS MusicFile (
  filePath TEXT PRIMARY KEY, volumeSN TEXT, folderPath TEXT, dirPath TEXT, fileName TEXT, fileExt TEXT,
  fileSize INTEGER DEFAULT 0, fileDate TEXT, mediaType TEXT, entName TEXT DEFAULT '[]', category TEXT DEFAULT '[]',
  title TEXT, albumName TEXT, albumId TEXT, trackId TEXT, trackNo TEXT, diskNo TEXT, releasedDate TEXT,
  comment TEXT, lyric TEXT, coverUrl TEXT, coverSize INTEGER DEFAULT 0, composer TEXT, format TEXT, bitRate TEXT,
  trackLength INTEGER DEFAULT 0, musicId TEXT, myRate INTEGER DEFAULT 0, netRate INTEGER DEFAULT 0, updatedDate TEXT);
CREATE TABLE IF NOT EXISTS Actor (
  entName TEXT PRIMARY KEY, entId TEXT, entType TEXT, entGubun TEXT, entNation TEXT, entNameKor TEXT, entNameJap TEXT,
  entImage BLOB, entImageUrl TEXT, refUrl TEXT, birthDate TEXT, height TEXT, bodySize TEXT, cupSize TEXT,
  myRate INTEGER DEFAULT 0, debut TEXT, desc TEXT, flag TEXT, tag TEXT DEFAULT '[]', age INTEGER DEFAULT 0,
  workCnt INTEGER DEFAULT 0, workCnt2 INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS Artist (
  entId TEXT PRIMARY KEY, entType TEXT, entName TEXT, gender TEXT, category TEXT, style TEXT, debut TEXT,
  entImage BLOB, myRate INTEGER DEFAULT 0, refUrl TEXT, entNation TEXT, groupYN TEXT, workCnt INTEGER DEFAULT 0);
CREATE TABLE IF NOT EXISTS CategoryNew (
  categoryName TEXT NOT NULL, categoryType TEXT NOT NULL, myTag INTEGER NOT NULL DEFAULT 0,
  sortNo INTEGER DEFAULT 0, categoryGroup TEXT, categoryNameKor TEXT, catePic TEXT, refUrl TEXT,
  myRate INTEGER DEFAULT 0, desc TEXT, flag TEXT, PRIMARY KEY (categoryName, categoryType, myTag));
CREATE TABLE IF NOT EXISTS NationGroup (
  mediaType TEXT NOT NULL, nationName TEXT NOT NULL, sortNo INTEGER DEFAULT 0, nationGroup TEXT,
  description TEXT, icon TEXT, PRIMARY KEY (mediaType, nationName));
CREATE TABLE IF NOT EXISTS Studio (
  studioName TEXT NOT NULL, mediaType TEXT NOT NULL, sortNo INTEGER DEFAULT 0, mediaGroup TEXT,
  studioNameKor TEXT, studioNameJap TEXT, studioPic BLOB, refUrl TEXT, myRate INTEGER DEFAULT 0, desc TEXT, flag TEXT,
  PRIMARY KEY (studioName, mediaType));
CREATE TABLE IF NOT EXISTS MyGroup (
  groupId INTEGER PRIMARY KEY AUTOINCREMENT, parentGroupId INTEGER DEFAULT 0, groupName TEXT, mediaType TEXT,
  groupType TEXT, status TEXT, sortNo INTEGER DEFAULT 0, iconName TEXT, groupDesc TEXT, regDate TEXT);
CREATE TABLE IF NOT EXISTS MyFolder (
  folderId INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE, volumeSN TEXT, sortNo INTEGER, type TEXT,
  region TEXT, usePartNo INTEGER DEFAULT 0, folderGroup TEXT, accessLevel INTEGER DEFAULT 0, fileNameRule TEXT,
  folderMediaGroupType TEXT, folderNameType TEXT, folderNationType TEXT);
CREATE TABLE IF NOT EXISTS MyConf (confName TEXT PRIMARY KEY, confGroup TEXT, confValue TEXT, confDesc TEXT);
CREATE TABLE IF NOT EXISTS Track (category TEXT);
CREATE TABLE IF NOT EXISTS FavSite (
  favSiteId INTEGER PRIMARY KEY AUTOINCREMENT, parentFavSiteId INTEGER DEFAULT 0, sortNo INTEGER DEFAULT 0,
  favType TEXT, favGroup TEXT, favName TEXT, favUrl TEXT, favImage BLOB, favDesc TEXT,
  favRate INTEGER DEFAULT 0, favAccess INTEGER DEFAULT 0, favVisit INTEGER DEFAULT 0, favRegDate TEXT);
CREATE TABLE IF NOT EXISTS FavGroup (
  favGroupId INTEGER PRIMARY KEY AUTOINCREMENT, parentFavGroupId INTEGER DEFAULT 0, sortNo INTEGER DEFAULT 0,
  mediaType TEXT, favGroupType TEXT, favGroupName TEXT, favGroupImage BLOB, favGroupDesc TEXT,
  favGroupRate INTEGER DEFAULT 0, favGroupRegDate TEXT);
CREATE TABLE IF NOT EXISTS MovieFileExt (
  filePath TEXT PRIMARY KEY, title TEXT, encoder TEXT, video TEXT, audio TEXT, creationTime TEXT,
  updateTime TEXT, screenSize TEXT, comment TEXT, fileSize INTEGER);
