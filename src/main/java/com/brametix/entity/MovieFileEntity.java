/*
 * Extends the media file entity with movie-specific state: a part-division code, an app version,
 * original copies of the entity name and category, and a force-sync marker stored in the director
 * field. isSync decides whether the file's metadata counts as complete, from the media type and a
 * few filled fields. getDisplayName builds the label shown for the file. It picks a fixed field or
 * a sort-dependent "[key] name" label, and follows a separate path for adult, movie/TV and other
 * content. Part numbers come from partGubun through PART_GUBUN_PTN, which getPartGubunNo and
 * isGroup share.
 */
package com.brametix.entity;

import com.brametix.model.json.AMJsonHelper;
import com.brametix.model.sort.type.SortType;
import com.brametix.model.type.MediaType;
import com.brametix.model.type.PartGubunType;
import com.brametix.model.type.SubTitleType;
import com.brametix.model.type.ThumbTitleType;
import com.brametix.util.StringUtils;
import com.brametix.util.Utils;
import com.brametix.util.file.FileUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MovieFileEntity extends MediaFileEntity {
    private static final long serialVersionUID = 1L;
    /**
     * Marker value written into the director field to force isSync to report true; isForceSync
     * compares against it and resetForceSync clears it.
     */
    public static String FORCE_SYNC = "Sync";

    /**
     * Expected to hold a PartGubunType constant name such as "Full" or a "P" code with two digits;
     * the getters fall back to Full when it does not.
     */
    String partGubun = "";
    String appVersion="";

    String entNameOrg="";
    String categoryOrg="";

    public MovieFileEntity() {
        super();
    }

    /**
     * Builds an entity straight from a full path by passing it to setFilePath.
     */
    public MovieFileEntity(String _fullPath) {
        setFilePath(_fullPath);
    }

    public String getPartGubun() {
        // Any value that is not a PartGubunType constant name makes valueOf throw, and the catch
        // covers every exception, so this getter can change state: it overwrites partGubun with
        // "Full" before returning it.
        try {
            PartGubunType.valueOf(partGubun);
        } catch (Exception e){
            partGubun = PartGubunType.Full.name();
        }
        return partGubun;
    }

    public void setPartGubun(String partGubun) {
        this.partGubun = partGubun;
    }

    /**
     * Same fallback to Full as getPartGubun, but the field is left unchanged, so a bad stored
     * value survives this call.
     */
    public PartGubunType getPartGubunType() {
        if(Utils.isEmpty(partGubun)){
            return PartGubunType.Full;
        } else {
            PartGubunType gubunType = PartGubunType.Full;
            try {
                gubunType = PartGubunType.valueOf(partGubun);
            } catch (Exception e) {
                gubunType = PartGubunType.Full;
            }
            return gubunType;
        }
    }

    public int getPartGubunNo(){
        // find() looks for the first "P" followed by two digits anywhere in the string, not a full
        // match: "P03" gives 3, "XP12Y" gives 12, and "Full" finds nothing and gives -1.
        Matcher m = PART_GUBUN_PTN.matcher(partGubun);
        if(m.find()){
            return Integer.parseInt(m.group(2));
        }
        return -1;
    }

    /**
     * A numbered part (CD or episode, "P01" and up) belongs to a group of sibling files.
     */
    public boolean isGroup() {
        // "P00" parses to 0 and so does not count as a group; only P01 and above do.
        return getPartGubunNo() > 0;
    }

    public boolean hasSubTitle(){
        // Delegates to SubTitleType with the inherited subTitle value.
        return SubTitleType.hasSubTitle(subTitle);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public boolean isSetMovieInfo() {
        // Movie info counts as set exactly when refUrl is not empty.
        if (Utils.isEmpty(refUrl)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public MovieFileEntity clone() {
        // Returns the parent's clone result cast to this type; if cloning is refused it prints the
        // trace and returns null, so callers must handle a null copy.
        try {
            return (MovieFileEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Cover and thumb sizes are read through their getters; every other value is the raw
        // field.
        return "MovieFileEntity [" +
                "seasonNo="+seasonNo
                +", totalEpisodeNo="+totalEpisodeNo
                +", partGubun="+partGubun
                +", appVersion="+appVersion
                + ", videoLength=" + videoLength +
                ", actors="+actors +
                ", mediaType="+mediaType +
                ", mediaGroup="+mediaGroup +
                ", region="+region +
                ", partNo="+partNo +
                ", myRate="+myRate
                +", netRate="+netRate
                +",coverSize="+getCoverSize()
                +", thumbSize="+getThumbSize()
                +", coverUrl="+coverUrl
                +", newCoverUrl="+newCoverUrl
                +", title="+title +
                ", entId="+entId +
                ", entName="+entName +
                ", releasedDate="+releasedDate +
                ", category="+category +
                ", maker="+maker +
                ", makerUrl="+makerUrl +
                ", metaAudioCodec="+metaAudioCodec +
                ", metaVideoCodec="+metaVideoCodec +
                ", metaScreenSize="+metaScreenSize
                + ", metaEncoder="+metaEncoder +
                ", metaCreationTime="+metaCreationTime +
                ", metaTitle="+metaTitle +
                ", metaComment="+metaComment +
                ", lastModifiedTime="+lastModifiedTime
                +", refUrl="+refUrl
                +", desc="+desc
                +", director="+director
                +", label="+label
                +", myTag="+myTag
                +", trackNo="+trackNo
                +", updatable="+updatable
                +", newFileName="+newFileName +
                ", newFilePath=" + newFilePath +
                ", subTitle=" + subTitle +
                ", viewDate="+viewDate
                +", volumeSN="+volumeSN
                +", folderPath="+folderPath
                +", filePath="+filePath
                +", dirPath="+dirPath
                +", fileName="+fileName
                +", fileExt="+fileExt
                +", fileSize="+fileSize
                +", fileDate="+fileDate+
                ", flag=" + flag +
                ", exist=" + exist +
                ", directory=" + directory +
                ", fileHash=" + fileHash +
                ", videoLengthFile=" + videoLengthFile +
                "]";
    }

    @Override
    public boolean equals(Object o) {
        // Equality is decided entirely by the parent class; no field of this class takes part.
        return super.equals(o);
    }

    public boolean isSync() {
        // Adult files need partNo, a cover larger than zero and a maker. Other types need partNo,
        // a cover, and either entName or releasedDate. For example, a movie with partNo and a
        // cover but neither name nor date is not synced unless forced.
        boolean sync = false;
        if(MediaType.Adult.name().equals(mediaType)){
            sync = Utils.isNotEmpty(partNo) && coverSize > 0 && Utils.isNotEmpty(maker);
        } else{
            sync = Utils.isNotEmpty(partNo) && coverSize > 0 && (Utils.isNotEmpty(entName) || Utils.isNotEmpty(releasedDate));
        }
        boolean forceSync = isForceSync();
        // The force marker wins over the field checks, so a forced entity reports synced even with
        // every field empty.
        if (sync || forceSync) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isForceSync() {
        if (FORCE_SYNC.equals(getDirector())) {
            return true;
        } else {
            return false;
        }
    }

    public void resetForceSync() {
        // Clears director only when it holds the marker, so a real director name is never erased
        // here.
        if (isForceSync()) {
            setDirector("");
        }
    }


    /**
     * Group 1 is the literal "P" and group 2 the two digits that getPartGubunNo parses.
     */
    public static Pattern PART_GUBUN_PTN = Pattern.compile("(P)([0-9]{2})");

    /**
     * 정렬 방식과 썸네일 제목 설정에 따라 화면에 표시할 이름을 만든다.
     */
    public String getDisplayName(SortType sortType, ThumbTitleType thumbTitleType) {
        // Sort가 파일과 관련된 경우는 partNo의 순서로 변경한다.
        if (isVirtual() && (sortType == SortType.FileName || sortType == SortType.FileSize || sortType == SortType.FileDate)) {
            // A virtual entry has no real file order, so file name, size and date sorts are
            // labeled as if sorted by part number.
            sortType = SortType.PartNo;
        }

        // Any thumb-title setting other than SortType returns a single field at once. Title gives
        // the title or else the file name, PartNo gives partNo or else the file name, and every
        // other setting gives the file name.
        if(thumbTitleType!=ThumbTitleType.SortType){
            if(ThumbTitleType.Title==thumbTitleType){
                if(Utils.isNotEmpty(title)){
                    return title;
                }
                return fileName;
            } else if(ThumbTitleType.FileName==thumbTitleType){
                return fileName;
            } else if(ThumbTitleType.PartNo==thumbTitleType){
                if(Utils.isNotEmpty(partNo)){
                    return partNo;
                }
                return fileName;
            } else {
                return fileName;
            }
        }


        // Cleans the file name. This cleaned value is returned only for content that is neither
        // adult, movie nor TV, or when a later branch matches no sort type.
        String retName = fileName;
        retName = retName.replaceAll("(■|^)", "");
        // Removes six digits together with one character on each side, or six trailing digits with
        // the character before them; "Name.123456.mkv" becomes "Namemkv".
        retName = retName.replaceAll("(.)[0-9]{6}(.)|(.)[0-9]{6}$", "");
        retName = retName.replaceAll("(?i)(720p|450p)|(?i)(1080p)|(?i)(HDRip)|(?i)(HDTV)|(?i)(H264)|(?i)(DTS)|(?i)(AC3)|(?i)(x264)|(?i)(audio)",
                "");
        // Unlike the other tag lists, these tags are replaced by two spaces rather than removed.
        retName = retName.replaceAll("(?i)(AAC)|(?i)(KORSUB)|(?i)(XviD)|(?i)(UNCUT)|(?i)(DVDRip)|(?i)(BluRay)|(?i)(480p)|(?i)(DVDSCR)",
                "  ");
        retName = retName.replaceAll("(?i)(X265)|(?i)(HEVC)|(?i)(divx)", "");
        retName = retName.replaceAll(
                "(?i)(-WITH)|(-AHA)|(\\.|-)(KOR)|(-SolKae™)|(-snoopy)|(.)?(CATV)|(.)?(SDTV)|(-)?(Ental)|(-)?(Ernie)|(-)?(Cine21)|(-NEXT)|(-)?(HanSun)|(-RAiN)|(-)?(SODiHD)",
                "");
        // "III" must be replaced before "II"; the other order would turn "III" into "2I".
        retName = retName.replace("III", "3");
        retName = retName.replaceAll("II", "2");

        retName = retName.trim();

        // Drops a single trailing dot or dash left after the tags are removed.
        retName = retName.replaceAll("(\\.|-)$", "");
        String secondName = fileName;
        // For adult content the secondary name is partNo, or maker when sorting by PartNo since
        // partNo already fills the bracket. When partNo or maker is missing, noSync is set and the
        // file name is used.
        if (isAdultType()) {
            String noSync = null;
            if (Utils.isEmpty(partNo) || Utils.isEmpty(maker)) {
                noSync = "[알수없음] ";
                secondName = fileName;
            } else {
                if (sortType == SortType.PartNo) {
                    secondName = maker;
                } else {
                    secondName = partNo;
                }
            }

            if (sortType == SortType.FileDate) {
                // Only dates longer than eleven characters are cut to their first ten; shorter
                // values are shown whole. The RegDate branch cuts at over nine characters instead.
                if (fileDate.length() > 11) {
                    retName = "[" + fileDate.substring(0, 10) + "] " + secondName;
                } else {
                    retName = "[" + fileDate + "] " + secondName;
                }
            } else if (sortType == SortType.RegDate) {
                if (regDate.length() > 9) {
                    retName = "[" + regDate.substring(0, 10) + "] " + secondName;
                } else {
                    retName = "[" + regDate + "] " + secondName;
                }
            } else if (sortType == SortType.FileSize) {
                retName = "[" + FileUtil.getHumanSize(fileSize) + "] " + secondName;
            } else if (sortType == SortType.FileName) {
                retName = fileName;
            } else if (sortType == SortType.Rate) {
                // An unsynced entry shows the unknown label in place of a score.
                if (noSync != null) {
                    retName = noSync;
                } else {
                    retName = "[" + myRate + "점] ";
                }
                retName += secondName;
            } else if (sortType == SortType.NetRate) {
                if (noSync != null) {
                    retName = noSync;
                } else {
                    retName = "[" + netRate + "점] ";
                }
                retName += secondName;
            } else if (sortType == SortType.Screen) {
                String screenSize = "알수없음";
                if (Utils.isNotEmpty(metaScreenSize)) {
                    screenSize = metaScreenSize;
                }
                retName = "[" + screenSize + "] " + secondName;
            } else if (sortType == SortType.PartNo) {
                retName = Utils.isEmpty(partNo) ? "[정보없음] " : "[" + partNo + "] ";
                retName += secondName;
            } else if (sortType == SortType.Actor) {
                // The entName field holds a JSON list of names. For movie
                // type, the first non-empty name is skipped and at most the next two are shown.
                // For adult type, at most the first two are shown.
                List<String> list = AMJsonHelper.toListFromJson(entName);
                String actorNames = "";
                int i = 0;
                // Tracing the list A, "", B, C, D: for movie type, A is skipped with i=1, the
                // empty entry is ignored, B and C are kept, and D breaks at i>2, giving "B,C". For
                // adult type, A and B are kept and C breaks at i>1, giving "A,B".
                for (String actorName : list) {
                    if (Utils.isEmpty(actorName)) {
                        continue;
                    }
                    if (isMovieType() && i > 2) {
                        break;
                    } else if (isAdultType() && i > 1) {
                        break;
                    }
                    if (isMovieType() && i == 0) {
                        i++;
                        continue;
                    }
                    if (Utils.isEmpty(actorNames)) {
                        actorNames = actorName;
                    } else {
                        actorNames += "," + actorName;
                    }
                    i++;
                }
                retName = Utils.isEmpty(actorNames) ? "[정보없음] " : "[" + actorNames + "] ";
                retName += secondName;
            } else if (sortType == SortType.ReleasedDate) {
                String relDate = getReleasedDate();
                retName = Utils.isEmpty(relDate) ? "[정보없음] " : "[" + relDate + "] ";
                retName += secondName;
            } else if (sortType == SortType.Maker) {
                retName = Utils.isEmpty(maker) ? "[정보없음] " : "[" + maker + "] ";
                retName += secondName;
            } else if (sortType == SortType.VideoLength) {
                // The stored length is divided by 60 for the minute label, so 5400 shows as
                // "[90분]". Zero shows the unknown label.
                retName = videoLengthFile == 0 ? "[알수없음] " : "[" + (videoLengthFile / 60) + "분] ";
                retName += secondName;
            } else if (sortType == SortType.ViewCnt) {
                retName = "[" + viewCnt + "] ";
                retName += secondName;
            } else if (sortType == SortType.Title) {
                retName = Utils.isEmpty(title) ? "[정보없음] " : "[" + title + "] ";
                retName += secondName;
            }

        } else if (isMovieType() || isTVType()) {
            // For movie and TV, a missing title marks the entry unsynced and keeps the file name
            // as the secondary name.
            String relDate = getReleasedDate();

            String noSync = null;

            if (Utils.isEmpty(title)) {
                noSync = "[알수없음] ";
                secondName = fileName;
            } else {
                // The year is the part before the first dash, so "A-B-C" gives "(A)". A value with
                // no dash is wrapped whole, so an empty date gives "()".
                List<String> relDateList = StringUtils.split(relDate, "-");
                String year = relDateList.isEmpty() ? "" : relDateList.get(0);

                if (Utils.isEmpty(year)) {
                    if (!relDate.contains("-")) {
                        year = "(" + relDate + ")";
                    } else {
                        year = "";
                    }
                } else {
                    year = "(" + year + ")";
                }

                // When sorting by Title the title already fills the bracket, so the file name
                // stays as the secondary name.
                if (sortType != SortType.Title) {
                    secondName = title;
                }

                // With a title, FileName and PartNo sorts return "title(year)" at once, or just
                // the title when the year is "()". These sorts skip the bracket labels and the
                // movie clean-up below.
                if (sortType == SortType.FileName || sortType == SortType.PartNo) {
                    if ("()".equals(year)) {
                        return secondName;
                    }
                    return secondName + year;
                }
            }

            // Mirrors the adult branch. Here the FileName and PartNo cases are reached only when
            // the title is empty, because the early return handles them otherwise.
            if (sortType == SortType.FileDate) {
                if (fileDate.length() > 11) {
                    retName = "[" + fileDate.substring(0, 10) + "] " + secondName;
                } else {
                    retName = "[" + fileDate + "] " + secondName;
                }
            } else if (sortType == SortType.RegDate) {
                if (regDate.length() > 9) {
                    retName = "[" + regDate.substring(0, 10) + "] " + secondName;
                } else {
                    retName = "[" + regDate + "] " + secondName;
                }
            } else if (sortType == SortType.FileSize) {
                retName = "[" + FileUtil.getHumanSize(fileSize) + "] " + secondName;
            } else if (sortType == SortType.FileName) {
                retName = fileName;
            } else if (sortType == SortType.Rate) {
                if (noSync != null) {
                    retName = noSync;
                } else {
                    retName = "[" + myRate + "점] ";
                }
                retName += secondName;
            } else if (sortType == SortType.NetRate) {
                if (noSync != null) {
                    retName = noSync;
                } else {
                    retName = "[" + netRate + "점] ";
                }
                retName += secondName;
            } else if (sortType == SortType.Screen) {
                String screenSize = "알수없음";
                if (Utils.isNotEmpty(metaScreenSize)) {
                    screenSize = metaScreenSize;
                }
                retName = "[" + screenSize + "] " + secondName;
            } else if (sortType == SortType.PartNo) {
                retName = Utils.isEmpty(partNo) ? "[정보없음] " : "[" + partNo + "] ";
                retName += secondName;
            } else if (sortType == SortType.Actor) {
                // Same name-limiting loop as in the adult branch: movies skip the first non-empty
                // name and show at most two more.
                List<String> list = AMJsonHelper.toListFromJson(entName);
                String actorNames = "";
                int i = 0;
                for (String actorName : list) {
                    if (Utils.isEmpty(actorName)) {
                        continue;
                    }
                    if (isMovieType() && i > 2) {
                        break;
                    } else if (isAdultType() && i > 1) {
                        break;
                    }
                    if (isMovieType() && i == 0) {
                        i++;
                        continue;
                    }
                    if (Utils.isEmpty(actorNames)) {
                        actorNames = actorName;
                    } else {
                        actorNames += "," + actorName;
                    }
                    i++;
                }
                retName = Utils.isEmpty(actorNames) ? "[정보없음] " : "[" + actorNames + "] ";
                retName += secondName;
            } else if (sortType == SortType.ReleasedDate) {
                // The full release date string is shown, not the year extracted above.
                retName = Utils.isEmpty(relDate) ? "[정보없음] " : "[" + relDate + "] ";
                retName += secondName;
            } else if (sortType == SortType.Maker) {
                retName = Utils.isEmpty(maker) ? "[정보없음] " : "[" + maker + "] ";
                retName += secondName;
            } else if (sortType == SortType.VideoLength) {
                retName = videoLengthFile == 0 ? "[알수없음] " : "[" + (videoLengthFile / 60) + "분] ";
                retName += secondName;
            } else if (sortType == SortType.ViewCnt) {
                retName = "[" + viewCnt + "] ";
                retName += secondName;
            } else if (sortType == SortType.Title) {
                retName = Utils.isEmpty(title) ? "[정보없음] " : "[" + title + "] ";
                retName += secondName;
            }

        } else {
            // 그밖의 컨텐츠들
            return retName;
        }

        // Only movie type gets this final pass. It removes tokens of the form "[MOVIE-" plus three
        // or more digits plus "]" and dates in parentheses, then shrinks runs of spaces.
        if (isMovieType()) {

            retName = retName.replaceAll("(\\[MOVIE-)[0-9]{3,}(\\])", "");
            // 발매일 삭제
            retName = retName.replaceAll("(\\()[0-9]{4}(-)[0-9]{2}(-)[0-9]{2}(\\))", "");

            // Each replace is one left-to-right pass, run for triple spaces first and then for
            // double spaces.
            retName = retName.replace("   ", " ");
            retName = retName.replace("  ", " ");
        }
        return retName;
    }

    public Integer getXScreen() {
        // Reads the width before the first "x": "1920x1080" gives 1920. A value without "x" gives
        // 0, and a non-numeric width makes parseInt throw NumberFormatException.
        if (Utils.isNotEmpty(metaScreenSize) && metaScreenSize.indexOf("x") != -1) {
            return Integer.parseInt(metaScreenSize.split("x")[0]);
        }
        return 0;
    }

    public String getEntNameOrg() {
        return entNameOrg;
    }

    public void setEntNameOrg(String entNameOrg) {
        this.entNameOrg = entNameOrg;
    }

    public String getCategoryOrg() {
        return categoryOrg;
    }

    public void setCategoryOrg(String categoryOrg) {
        this.categoryOrg = categoryOrg;
    }
}
