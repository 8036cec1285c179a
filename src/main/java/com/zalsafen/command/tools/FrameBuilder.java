/*
 * Generates one Java source file for a package. build turns the dotted package name into a
 * directory under the given base path and creates that directory when it is missing. It then uses
 * the type chosen at construction to pick the output file name and template. Placeholders such as
 * #package in the text returned by generateFileContent are replaced with the package name and with
 * import names derived from it. The result goes to writeFile once setFilename has pointed the
 * builder at the target path.
 */
package com.zalsafen.command.tools;

import java.io.File;

public class FrameBuilder extends Builder {
    String packageName;
    String type;

    public FrameBuilder(String packageName, String type) {
        // No file name is known yet; each case of build sets one before writing.
        super(null);
        this.packageName=packageName;
        this.type=type;
    }

    @Override
    public void build(String currentDir) throws Exception {
        // Example: "com.app.web.ctrl" becomes the relative directory "com/app/web/ctrl"; a name
        // with no dot is used as is.
        String name=packageName;
        if(packageName.contains(".")){
           name=packageName.replaceAll("\\.","/");
        }
        File file=new File(currentDir+"/"+name);
        // mkdirs returns false for a directory that already exists, so the isDirectory check lets
        // generation go on into an existing directory.
        boolean created=file.mkdirs() || file.isDirectory();
        if(created){
            switch (type){
                case "controller":{
                    super.setFilename(file.getAbsolutePath()+"/AppController.java");
                    // Keeps the text before the first ".web.", so "com.app.web.ctrl" gives
                    // "com.app.bl.service.AppService"; with no ".web." the whole package name is
                    // kept.
                    String importpackage=packageName.split("\\.web\\.")[0]+".bl.service.AppService";
                    writeFile(generateFileContent("/controllers/AppController.java.pdx")
                            .replace("#package",packageName)
                            .replace("#serviceImport",importpackage));
                    break;
                }
                case "form":{
                    super.setFilename(file.getAbsolutePath()+"/UserForm.java");
                    writeFile(generateFileContent("/forms/UserForm.java.pdx")
                            .replace("#package",packageName));
                    break;
                }
                case "service":{
                    super.setFilename(file.getAbsolutePath()+"/AppService.java");
                    writeFile(generateFileContent("/service/AppService.java.pdx")
                            .replace("#package",packageName));
                    break;
                }
                case "service-impl":{
                    super.setFilename(file.getAbsolutePath()+"/AppServiceImpl.java");
                    // Drops the last segment, so "com.app.service.impl" gives
                    // "com.app.service.AppService"; a name without a dot makes lastIndexOf return
                    // -1 and substring throw.
                    String importPackage=packageName.substring(0,packageName.lastIndexOf("."))+".AppService";
                    writeFile(generateFileContent("/service/AppServiceImpl.java.pdx")
                            .replace("#package",packageName)
                            .replace("#importPackage",importPackage));
                    break;
                }
                case "dto":{
                    super.setFilename(file.getAbsolutePath()+"/UserDTO.java");
                    writeFile(generateFileContent("/dto/UserDTO.java.pdx")
                            .replace("#package",packageName));
                    break;
                }
                case "dao":{
                    super.setFilename(file.getAbsolutePath()+"/UserDAO.java");
                    String importEntity=packageName.substring(0,packageName.lastIndexOf("."))+".entity.User";
                    writeFile(generateFileContent("/dao/UserDAO.java.pdx")
                            .replace("#package",packageName)
                            .replace("#importEntity",importEntity));
                    break;
                }
                case "dao-impl":{
                    super.setFilename(file.getAbsolutePath()+"/UserDAOImpl.java");
                    // For "com.app.persistence.dao.impl" the entity import is
                    // "com.app.persistence.entity.User" and the interface import is
                    // "com.app.persistence.dao.UserDAO".
                    String importEntity=packageName.split("\\.dao\\.")[0]+".entity.User";
                    String importDao=packageName.substring(0,packageName.lastIndexOf("."))+".UserDAO";
                    writeFile(generateFileContent("/dao/UserDAOImpl.java.pdx")
                            .replace("#package",packageName)
                            .replace("#interfaceImport",importDao)
                            .replace("#entityImport",importEntity));
                    break;
                }
                case "dao-entity":{
                    super.setFilename(file.getAbsolutePath()+"/User.java");
                    writeFile(generateFileContent("/entity/User.java.pdx")
                            .replace("#package",packageName));
                    break;
                }
                // Reached after the directory has been created, so an unknown type leaves that
                // directory in place.
                default: throw new Exception("Unknown type: "+type);
            }
        }
        else {
            throw new Exception("Directory is not created: "+file.getAbsolutePath());
        }
    }
}
