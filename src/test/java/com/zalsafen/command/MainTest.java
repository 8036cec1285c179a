/*
 * Drives Main.run and FrameBuilder against files in a per-test temporary folder, checking exit
 * codes and what ends up on disk. pom() writes a minimal POM whose name is a non-ASCII character.
 * run() asserts exit code 0, re-reads the POM named by args[1] with the Maven model reader and
 * checks that the name is intact, so every POM edit is also checked for keeping UTF-8 content.
 * Failing commands are checked for exit code 1.
 */
package com.zalsafen.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import com.zalsafen.command.tools.FrameBuilder;
import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String pom() throws Exception {
        return Files.writeString(tmp.newFile().toPath(), "<project><modelVersion>4.0.0</modelVersion>"
                + "<groupId>g</groupId><artifactId>a</artifactId><version>1</version><name>\u00e9</name></project>").toString();
    }

    /**
     * Only fits the POM subcommands, where args[1] is the POM path, so xml and frame calls go
     * through Main.run or FrameBuilder directly.
     */
    private Model run(String... args) throws Exception {
        assertEquals(0, Main.run(args));
        Model model = new MavenXpp3Reader().read(Files.newBufferedReader(Path.of(args[1])));
        assertEquals("\u00e9", model.getName());
        return model;
    }

    private String read(String path) throws Exception {
        return Files.readString(tmp.getRoot().toPath().resolve(path));
    }

    @Test
    public void badCommandsFailAndChangeNothing() throws Exception {
        String pom = pom();
        String before = Files.readString(Path.of(pom));
        // Covers no arguments, an unknown subcommand, and dependency with four of its five
        // required arguments, after which the file must be exactly as before.
        assertEquals(1, Main.run(new String[0]));
        assertEquals(1, Main.run(new String[]{"deploy", pom}));
        assertEquals(1, Main.run(new String[]{"dependency", pom, "g", "x"}));
        assertEquals(before, Files.readString(Path.of(pom)));
    }

    @Test
    public void frameWritesEveryLayer() throws Exception {
        String root = tmp.getRoot().getPath();
        // Each entry reads: package suffix, type, expected class name, then the packages the class
        // must import. For example, the first entry yields
        // org/myweb/mydao/web/controller/AppController.java importing
        // org.myweb.mydao.bl.service.AppService.
        for (String layer : new String[]{"web.controller controller AppController bl.service.AppService",
                "web.form form UserForm", "bl.service.impl service-impl AppServiceImpl bl.service.AppService",
                "bl.service service AppService", "bl.dto dto UserDTO", "persistence.entity dao-entity User",
                "persistence.dao.impl dao-impl UserDAOImpl persistence.dao.UserDAO persistence.entity.User",
                "persistence.dao dao UserDAO persistence.entity.User"}) {
            String[] parts = layer.split(" ");
            new FrameBuilder("org.myweb.mydao." + parts[0], parts[1]).build(root);
            String content = read("org/myweb/mydao/" + parts[0].replace('.', '/') + "/" + parts[2] + ".java");
            assertTrue(content.startsWith("package org.myweb.mydao." + parts[0] + ";"));
            // No '#' may remain in the generated source.
            assertFalse(content.contains("#"));
            for (int i = 3; i < parts.length; i++)
                assertTrue(content.contains("import org.myweb.mydao." + parts[i] + ";"));
        }
        // A one-segment package still works: form writes app/UserForm.java directly under the
        // root.
        new FrameBuilder("app", "form").build(root);
        assertTrue(read("app/UserForm.java").startsWith("package app;"));
        // Called directly rather than through Main, so the exception and its message reach the
        // test instead of an exit code.
        assertEquals("Unknown type: view", assertThrows(Exception.class,
                () -> new FrameBuilder("org.demo.web.view", "view").build(root)).getMessage());
    }

    @Test
    public void xmlWritesBothFiles() throws Exception {
        assertEquals(0, Main.run(new String[]{"xml", tmp.getRoot() + "/web.xml", "web", "org.demo"}));
        assertEquals(0, Main.run(new String[]{"xml", tmp.getRoot() + "/d.xml", "dispatcher", "org.demo"}));
        // An unknown xml type returns 1 through Main.
        assertEquals(1, Main.run(new String[]{"xml", tmp.getRoot() + "/x.xml", "view", "org.demo"}));
        assertTrue(read("web.xml").contains("<display-name>org.demo</display-name>"));
        // The dispatcher file must quote both the name and the name with .persistence.entity
        // appended.
        assertTrue(read("d.xml").contains("\"org.demo\"") && read("d.xml").contains("\"org.demo.persistence.entity\""));
    }

    @Test
    public void compilerVersion() throws Exception {
        Properties properties = run("compiler-version", pom(), "17", "11").getProperties();
        assertEquals("17", properties.getProperty("maven.compiler.target"));
        assertEquals("11", properties.getProperty("maven.compiler.source"));
        // With source omitted, source takes the target value, here 21.
        assertEquals("21", run("compiler-version", pom(), "21").getProperties().getProperty("maven.compiler.source"));
    }

    @Test
    public void compilerPlugin() throws Exception {
        // The plugin id joins groupId, artifactId and version with colons.
        Plugin plugin = run("compiler-plugin", pom(), "3.13.0", "17", "11").getBuild().getPlugins().get(0);
        assertEquals("org.apache.maven.plugins:maven-compiler-plugin:3.13.0", plugin.getId());
        Xpp3Dom configuration = (Xpp3Dom) plugin.getConfiguration();
        assertEquals("11", configuration.getChild("source").getValue());
        assertEquals("17", configuration.getChild("target").getValue());
        // Omitting source here too gives the target, 17.
        configuration = (Xpp3Dom) run("compiler-plugin", pom(), "3.13.0", "17").getBuild().getPlugins().get(0).getConfiguration();
        assertEquals("17", configuration.getChild("source").getValue());
    }

    @Test
    public void dependency() throws Exception {
        String pom = pom();
        // Both adds go to the same POM, so the second dependency sits at index 1 and, with no
        // scope given, has a null scope.
        assertEquals("test", run("dependency", pom, "junit", "junit", "4.13.2", "test").getDependencies().get(0).getScope());
        assertNull(run("dependency", pom, "org.hibernate", "hibernate-core", "5.6.15.Final").getDependencies().get(1).getScope());
        // Another junit:junit entry fails with exit code 1 even with a different version.
        assertEquals(1, Main.run(new String[]{"dependency", pom, "junit", "junit", "4.12"}));
        // A POM path that does not exist gives exit code 1.
        assertEquals(1, Main.run(new String[]{"dependency", tmp.getRoot() + "/none.xml", "g", "a", "1"}));
    }
}
