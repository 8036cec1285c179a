/*
 * Edits a Maven pom.xml in place. Each public method parses the whole file into a Model with
 * MavenXpp3Reader, changes one part of it, and writes the full model back over the same file with
 * MavenXpp3Writer. Every failure, including a missing file or a duplicate dependency, is wrapped
 * in a RuntimeException, so callers see only unchecked exceptions. The methods share no state;
 * each rereads whatever the previous call wrote.
 */
package com.zalsafen.command.tools;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;

import org.apache.maven.model.Build;
import org.apache.maven.model.Dependency;
import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.apache.maven.model.io.xpp3.MavenXpp3Reader;
import org.apache.maven.model.io.xpp3.MavenXpp3Writer;
import org.codehaus.plexus.util.xml.Xpp3Dom;

public class PomModifier {

    /**
     * Sets the compiler target and source levels as pom properties rather than as plugin
     * configuration.
     */
    public static void changeCompilerVersion(String pomfile, String targetVersion, String sourceVersion) {
        File pomFile = new File(pomfile);

        try {
            if (!pomFile.exists()) {
                throw new Exception("Could not find pomfile " + pomFile.getAbsolutePath());
            }

            MavenXpp3Reader reader = new MavenXpp3Reader();
            Model model = reader.read(new FileReader(pomFile, StandardCharsets.UTF_8));

            model.getProperties().remove("maven.compiler.target");
            model.getProperties().remove("maven.compiler.source");

            model.getProperties().setProperty("maven.compiler.target", targetVersion);
            // A null source falls back to the target: target "17" with source null writes 17 for
            // both properties.
            model.getProperties().setProperty("maven.compiler.source", sourceVersion != null ? sourceVersion : targetVersion);

            // Opening the FileWriter empties the file, so it is done only after the model has been
            // fully read.
            FileWriter writer = new FileWriter(pomFile, StandardCharsets.UTF_8);
            MavenXpp3Writer mavenXpp3Writer = new MavenXpp3Writer();
            mavenXpp3Writer.write(writer, model);

            writer.close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Adds a maven-compiler-plugin entry with the given plugin version and a configuration holding
     * source and target child elements.
     */
    public static void addCompilerPlugin(String pomfile, String version, String targetVersion, String sourceVersion){
        File pomFile = new File(pomfile);

        try {
            if (!pomFile.exists()) {
                throw new Exception("Could not find pomfile " + pomFile.getAbsolutePath());
            }

            MavenXpp3Reader reader = new MavenXpp3Reader();
            Model model = reader.read(new FileReader(pomFile, StandardCharsets.UTF_8));

            // A pom without a build section gets an empty one so the plugin has a place to be
            // added.
            if (model.getBuild() == null)
                model.setBuild(new Build());

            Xpp3Dom source = new Xpp3Dom("source");
            // Same fallback as changeCompilerVersion: a null source takes the target value.
            source.setValue(sourceVersion != null ? sourceVersion : targetVersion);
            Xpp3Dom target = new Xpp3Dom("target");
            target.setValue(targetVersion);
            Xpp3Dom configuration = new Xpp3Dom("configuration");
            configuration.addChild(source);
            configuration.addChild(target);

            Plugin plugin = new Plugin();
            plugin.setGroupId("org.apache.maven.plugins");
            plugin.setArtifactId("maven-compiler-plugin");
            plugin.setVersion(version);
            plugin.setConfiguration(configuration);

            model.getBuild().addPlugin(plugin);

            FileWriter writer = new FileWriter(pomFile, StandardCharsets.UTF_8);
            MavenXpp3Writer mavenXpp3Writer = new MavenXpp3Writer();
            mavenXpp3Writer.write(writer, model);

            writer.close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Appends a dependency with the given coordinates; the scope is set only when it is non-null,
     * so a null scope leaves it out of the written pom.
     */
    public static void addDependencies(String pomfile, String groupId, String artifactId, String version, String scope) {
        File pomFile = new File(pomfile);

        try {
            if (!pomFile.exists()) {
                throw new Exception("Could not find pomfile " + pomFile.getAbsolutePath());
            }

            MavenXpp3Reader reader = new MavenXpp3Reader();
            Model model = reader.read(new FileReader(pomFile, StandardCharsets.UTF_8));

            // A duplicate is judged by groupId and artifactId alone, so the same artifact with a
            // different version is still refused.
            if (isDependencyExist(groupId, artifactId, model)) {
                throw new Exception("Dependency already exists!");
            }

            Dependency newDependency = new Dependency();
            newDependency.setGroupId(groupId);
            newDependency.setArtifactId(artifactId);
            newDependency.setVersion(version);

            if (scope != null)
                newDependency.setScope(scope);

            model.addDependency(newDependency);

            FileWriter writer = new FileWriter(pomFile, StandardCharsets.UTF_8);
            MavenXpp3Writer mavenXpp3Writer = new MavenXpp3Writer();
            mavenXpp3Writer.write(writer, model);

            writer.close();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true when any declared dependency matches both groupId and artifactId; version and
     * scope are not compared.
     */
    private static boolean isDependencyExist(String groupId, String artifactId, Model model) {
        for (Dependency dependency : model.getDependencies()) {
            if (dependency.getGroupId().equals(groupId))
                if (dependency.getArtifactId().equals(artifactId))
                    return true;

        }
        return false;
    }
}
