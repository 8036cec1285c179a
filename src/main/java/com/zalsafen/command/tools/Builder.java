/*
 * Base for generators that keep an output file path, read a classpath resource into a UTF-8 string
 * and write text back to that path, with subclasses supplying build.
 */
package com.zalsafen.command.tools;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public abstract class Builder {
    private String filename;

    public Builder(String filename) {
        this.filename=filename;
    }

    public abstract void build(String name) throws Exception;

    protected String generateFileContent(String resource) throws Exception {
        // A resource name without a leading slash resolves against this class's package.
        try(InputStream in=Builder.class.getResourceAsStream(resource)){
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    protected void writeFile(String content) throws Exception {
        // Creates or overwrites the file, and its parent directory must already exist.
        Files.write(Paths.get(getFilename()), content.getBytes(StandardCharsets.UTF_8));
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename=filename;
    }
}
