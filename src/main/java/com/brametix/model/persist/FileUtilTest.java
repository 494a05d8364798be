/*
 * A console check of the file-ID and attribute helpers against one file and one folder. It prints
 * whether FileIDHelper reports user-attribute support for the folder, and the objectid attribute
 * read through FileAttributeUtil. It then prints what FileIDHelper.getAMHashId and getAMData
 * return for the file.
 */
package com.brametix.model.persist;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

public class FileUtilTest {

  public static void main(String[] args) {
    // Only the last assignment takes effect; the two before it are overwritten before the path is
    // built.
    String filePath="E:\\Test\\test.mp4";
    filePath="G:\\내 드라이브\\uuid-test2.mp4";
    filePath="E:\\[Movie]\\[한국영화]\\Dr Cheon and the Lost Talisman 2023 1080p Korean WEB-DL HEVC x265 5.1 BONE.mkv";
	Path path=new File(filePath).toPath();
	String folderPath="G:\\내 드라이브";
	// As with the file path, this second assignment replaces the first before use.
	folderPath="E:\\[TV]";
    boolean isSupportUserAttr=FileIDHelper.isSupportUserAttr(Paths.get(folderPath));
    System.out.println("isSupportUserAttr:"+isSupportUserAttr);
    // getMetadata returns null when the attribute is missing, unreadable or unsupported on the
    // store, so all three cases print null.
    String objData=FileAttributeUtil.getMetadata(path, "objectid");
    System.out.println("user:objectid:"+objData);
    String amhashid=FileIDHelper.getAMHashId(path.toFile());
    System.out.println("am hashid : " +amhashid);
    
   String jstr="				{\n"
    		+ "    \"glossary\": {\n"
    		+ "        \"title\": \"example glossary\",\n"
    		+ "		\"GlossDiv\": {\n"
    		+ "            \"title\": \"S\",\n"
    		+ "			\"GlossList\": {\n"
    		+ "                \"GlossEntry\": {\n"
    		+ "                    \"ID\": \"SGML\",\n"
    		+ "					\"SortAs\": \"SGML\",\n"
    		+ "					\"GlossTerm\": \"Standard Generalized Markup Language\",\n"
    		+ "					\"Acronym\": \"SGML\",\n"
    		+ "					\"Abbrev\": \"ISO 8879:1986\",\n"
    		+ "					\"GlossDef\": {\n"
    		+ "                        \"para\": \"A meta-markup language, used to create markup languages such as DocBook.\",\n"
    		+ "						\"GlossSeeAlso\": [\"GML\", \"XML\"]\n"
    		+ "                    },\n"
    		+ "					\"GlossSee\": \"markup\"\n"
    		+ "                }\n"
    		+ "            }\n"
    		+ "        }\n"
    		+ "    }\n"
    		+ "}\n";
    
    
    System.out.println(FileIDHelper.getAMData(path));
  }
}
