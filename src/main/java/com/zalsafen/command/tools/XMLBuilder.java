package com.zalsafen.command.tools;

/**
 * Fills an XML template chosen by type, using the name passed to build, and writes it to the file
 * name given at construction.
 */
public class XMLBuilder extends Builder {
    private String filename;
    private String type;

    public XMLBuilder(String filename, String type) {
        super(filename);
        this.filename=filename;
        this.type=type;
    }

    @Override
    public void build(String uniqueName) throws Exception {
        // For "web" the name becomes the display name; for "dispatcher" it is the base package
        // and, with ".persistence.entity" appended ("com.app" gives "com.app.persistence.entity"),
        // the entity scan package.
        switch (type){
            case "web": writeFile(generateFileContent("/xml/web.pdx")
                    .replace("#displayName", uniqueName)); break;
            case "dispatcher": writeFile(generateFileContent("/xml/dispatcher-servlet.pdx")
                    .replace("#basePackage", uniqueName)
                    .replace("#entityScan", uniqueName+".persistence.entity")); break;
            default: throw new Exception("Unknown type: "+type);
        }

    }

    @Override
    public String getFilename() {
        return filename;
    }

    @Override
    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
