-- Table of the external movie database.
CREATE TABLE IF NOT EXISTS MovieDBExt (partNo TEXT, mediaType TEXT, mediaGroup TEXT, region TEXT, refUrl TEXT, flag TEXT);
