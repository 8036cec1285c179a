/*
 * Picks one of five subcommands by the first argument, checks that enough arguments follow, and
 * passes them to the frame builder, the XML builder or one of three POM edits, with absent
 * optional trailing arguments passed as null. Any exception is caught, and its message, or its
 * cause's, goes to standard error. The result is exit code 0 on success and 1 on failure.
 */
package com.zalsafen.command;

import com.zalsafen.command.tools.FrameBuilder;
import com.zalsafen.command.tools.PomModifier;
import com.zalsafen.command.tools.XMLBuilder;

public class Main {
    static final String USAGE="usage:\n"
            +"  frame <package> <type>\n"
            +"  xml <file> <type> <name>\n"
            +"  compiler-version <pom> <target> [<source>]\n"
            +"  compiler-plugin <pom> <version> <target> [<source>]\n"
            +"  dependency <pom> <groupId> <artifactId> <version> [<scope>]";

    public static void main(String[] args) {
        System.exit(run(args));
    }

    public static int run(String[] args) {
        try {
            // With no arguments the empty string matches no case, so the default throws the usage
            // text.
            switch (args.length>0 ? args[0] : ""){
                case "frame": need(args,3); new FrameBuilder(args[1],args[2]).build(System.getProperty("user.dir")); break;
                case "xml": need(args,4); new XMLBuilder(args[1],args[2]).build(args[3]); break;
                case "compiler-version": need(args,3); PomModifier.changeCompilerVersion(args[1],args[2],arg(args,3)); break;
                case "compiler-plugin": need(args,4); PomModifier.addCompilerPlugin(args[1],args[2],args[3],arg(args,4)); break;
                case "dependency": need(args,5); PomModifier.addDependencies(args[1],args[2],args[3],args[4],arg(args,5)); break;
                default: throw new Exception(USAGE);
            }
            return 0;
        } catch (Exception e) {
            // A usage error has no cause, so the USAGE text itself is printed.
            System.err.println(e.getCause()!=null ? e.getCause().getMessage() : e.getMessage());
            return 1;
        }
    }

    /**
     * The count includes the subcommand word, so need(args,5) for dependency requires a pom,
     * groupId, artifactId and version.
     */
    private static void need(String[] args, int count) throws Exception {
        if(args.length<count){
            throw new Exception(USAGE);
        }
    }

    private static String arg(String[] args, int index) {
        return args.length>index ? args[index] : null;
    }
}
