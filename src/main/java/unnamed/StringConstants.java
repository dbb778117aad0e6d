/*
 * Holds named constants for the rest of the program: one top-level string, ten nested groups of
 * strings and one group of int codes. Each string is computed when its type is initialized, by
 * passing a literal to StringDecoder.decode, so its value is whatever that call returns rather
 * than the literal itself. Each nested interface is a separate type, so a group's decode calls run
 * only when code first reads one of that group's string fields. They then run once, in declaration
 * order. The int codes, by contrast, are compile-time constants that the compiler copies into the
 * code that reads them.
 */
package unnamed;

import unnamed.StringDecoder;

/**
 * Interface members are implicitly public, static and final, so every field here is a shared,
 * unmodifiable reference read without an instance. A class that implements this interface can read
 * the top-level field unqualified, but implementing it does not by itself run any decode call,
 * because the interface declares no default methods.
 */
public interface StringConstants {
    /**
     * The explicit static changes nothing, since interface fields are static anyway. Because the
     * initializer is a method call, this is not a constant variable: it is read at run time, and
     * reading it initializes StringConstants alone, not the nested groups.
     */
    static String text0 =  StringDecoder.decode("");

    /**
     * Reading one field of this group decodes the four strings of this group and no others, since
     * each nested interface has its own initializer.
     */
    interface StringGroupOne {
         /**
          * Fields are initialized in textual order, so text0 is decoded before text1. If a decode
          * call throws, initializing the group fails with ExceptionInInitializerError, and every
          * later access to the group fails with NoClassDefFoundError instead of retrying.
          */
         String text0 =  StringDecoder.decode("");
         String text1 =  StringDecoder.decode("");
         String text2 =  StringDecoder.decode("");
         String text3 =  StringDecoder.decode("");
    }

    /**
     * Eight strings, text0 to text7. Each field is bound to its own literal, not to a position, so
     * adding a field at the end leaves the existing names and values unchanged.
     */
    interface StringGroupTwo {
         String text0 =  StringDecoder.decode("");
         String text1 =  StringDecoder.decode("");
         String text2 =  StringDecoder.decode("");
         String text3 =  StringDecoder.decode("");
         String text4 =  StringDecoder.decode("");
         String text5 =  StringDecoder.decode("");
         String text6 =  StringDecoder.decode("");
         String text7 =  StringDecoder.decode("");
    }

    /**
     * Three strings. Like all the strings here, they are not compile-time constants, so they
     * cannot be used as switch case labels or as annotation values.
     */
    interface StringGroupThree {
         String text0 =  StringDecoder.decode("");
         String text1 =  StringDecoder.decode("");
         String text2 =  StringDecoder.decode("");
    }

    /**
     * Five strings. Readers fetch these fields at run time instead of inlining them, so changing a
     * literal here takes effect after recompiling this file alone.
     */
    interface StringGroupFour {
         String text0 =  StringDecoder.decode("");
         String text1 =  StringDecoder.decode("");
         String text2 =  StringDecoder.decode("");
         String text3 =  StringDecoder.decode("");
         String text4 =  StringDecoder.decode("");
    }

    /**
     * Four strings, decoded together on the first read of any one of them. The results stay in the
     * static fields afterwards, so decode runs once per field, not once per read.
     */
    interface StringGroupFive {
         String text0 =  StringDecoder.decode("");
         String text1 =  StringDecoder.decode("");
         String text2 =  StringDecoder.decode("");
         String text3 =  StringDecoder.decode("");
    }

    /**
     * Field names are numbered from zero within each group, so a name such as text0 appears in
     * several groups and in the top-level interface. It must be qualified with its group wherever
     * more than one is visible.
     */
    interface StringGroupSix {
         String text0 =  StringDecoder.decode("");
         String text1 =  StringDecoder.decode("");
         String text2 =  StringDecoder.decode("");
         String text3 =  StringDecoder.decode("");
    }

    /**
     * Seven int codes whose names match their values, covering 0 to 6 with no gaps or repeats.
     * Declaration order has no effect, because literal initializers do not depend on one another.
     */
    interface IntCodeGroup {
         /**
          * These are constant variables, so the compiler copies each value into every class that
          * reads it. After changing one, every reader must be recompiled or it keeps the old
          * number. Reading them never initializes IntCodeGroup.
          */
         int code0 =  0;
         int code5 =  5;
         /**
          * As compile-time constants, these can serve as switch case labels; for example, case
          * IntCodeGroup.code2 matches the int 2.
          */
         int code2 =  2;
         int code1 =  1;
         int code3 =  3;
         int code4 =  4;
         int code6 =  6;
    }

    /**
     * Sixteen strings, text0 through text15. The first read of any of them runs all sixteen decode
     * calls in order before that read returns.
     */
    interface StringGroupSeven {
         String text0 =  StringDecoder.decode("");
         String text1 =  StringDecoder.decode("");
         String text2 =  StringDecoder.decode("");
         String text3 =  StringDecoder.decode("");
         String text4 =  StringDecoder.decode("");
         String text5 =  StringDecoder.decode("");
         String text6 =  StringDecoder.decode("");
         String text7 =  StringDecoder.decode("");
         String text8 =  StringDecoder.decode("");
         String text9 =  StringDecoder.decode("");
         String text10 =  StringDecoder.decode("");
         String text11 =  StringDecoder.decode("");
         String text12 =  StringDecoder.decode("");
         String text13 =  StringDecoder.decode("");
         String text14 =  StringDecoder.decode("");
         String text15 =  StringDecoder.decode("");
    }

    /**
     * The largest group, with 144 strings from text0 to text143. Its first access runs 144 decode
     * calls at once, and code that first touches it pays that whole cost on that single read.
     */
    interface StringGroupEight {
         String text0 =  StringDecoder.decode("");
         String text1 =  StringDecoder.decode("");
         String text2 =  StringDecoder.decode("");
         String text3 =  StringDecoder.decode("");
         String text4 =  StringDecoder.decode("");
         String text5 =  StringDecoder.decode("");
         String text6 =  StringDecoder.decode("");
         String text7 =  StringDecoder.decode("");
         String text8 =  StringDecoder.decode("");
         String text9 =  StringDecoder.decode("");
         String text10 =  StringDecoder.decode("");
         String text11 =  StringDecoder.decode("");
         String text12 =  StringDecoder.decode("");
         String text13 =  StringDecoder.decode("");
         String text14 =  StringDecoder.decode("");
         String text15 =  StringDecoder.decode("");
         String text16 =  StringDecoder.decode("");
         String text17 =  StringDecoder.decode("");
         String text18 =  StringDecoder.decode("");
         String text19 =  StringDecoder.decode("");
         String text20 =  StringDecoder.decode("");
         String text21 =  StringDecoder.decode("");
         String text22 =  StringDecoder.decode("");
         String text23 =  StringDecoder.decode("");
         String text24 =  StringDecoder.decode("");
         String text25 =  StringDecoder.decode("");
         String text26 =  StringDecoder.decode("");
         String text27 =  StringDecoder.decode("");
         String text28 =  StringDecoder.decode("");
         String text29 =  StringDecoder.decode("");
         String text30 =  StringDecoder.decode("");
         String text31 =  StringDecoder.decode("");
         String text32 =  StringDecoder.decode("");
         String text33 =  StringDecoder.decode("");
         String text34 =  StringDecoder.decode("");
         String text35 =  StringDecoder.decode("");
         String text36 =  StringDecoder.decode("");
         String text37 =  StringDecoder.decode("");
         String text38 =  StringDecoder.decode("");
         String text39 =  StringDecoder.decode("");
         String text40 =  StringDecoder.decode("");
         String text41 =  StringDecoder.decode("");
         String text42 =  StringDecoder.decode("");
         String text43 =  StringDecoder.decode("");
         String text44 =  StringDecoder.decode("");
         String text45 =  StringDecoder.decode("");
         String text46 =  StringDecoder.decode("");
         String text47 =  StringDecoder.decode("");
         String text48 =  StringDecoder.decode("");
         String text49 =  StringDecoder.decode("");
         String text50 =  StringDecoder.decode("");
         String text51 =  StringDecoder.decode("");
         String text52 =  StringDecoder.decode("");
         String text53 =  StringDecoder.decode("");
         String text54 =  StringDecoder.decode("");
         String text55 =  StringDecoder.decode("");
         String text56 =  StringDecoder.decode("");
         String text57 =  StringDecoder.decode("");
         String text58 =  StringDecoder.decode("");
         String text59 =  StringDecoder.decode("");
         String text60 =  StringDecoder.decode("");
         String text61 =  StringDecoder.decode("");
         String text62 =  StringDecoder.decode("");
         String text63 =  StringDecoder.decode("");
         String text64 =  StringDecoder.decode("");
         String text65 =  StringDecoder.decode("");
         String text66 =  StringDecoder.decode("");
         String text67 =  StringDecoder.decode("");
         String text68 =  StringDecoder.decode("");
         String text69 =  StringDecoder.decode("");
         String text70 =  StringDecoder.decode("");
         String text71 =  StringDecoder.decode("");
         String text72 =  StringDecoder.decode("");
         String text73 =  StringDecoder.decode("");
         String text74 =  StringDecoder.decode("");
         String text75 =  StringDecoder.decode("");
         String text76 =  StringDecoder.decode("");
         String text77 =  StringDecoder.decode("");
         String text78 =  StringDecoder.decode("");
         String text79 =  StringDecoder.decode("");
         String text80 =  StringDecoder.decode("");
         String text81 =  StringDecoder.decode("");
         String text82 =  StringDecoder.decode("");
         String text83 =  StringDecoder.decode("");
         String text84 =  StringDecoder.decode("");
         String text85 =  StringDecoder.decode("");
         String text86 =  StringDecoder.decode("");
         String text87 =  StringDecoder.decode("");
         String text88 =  StringDecoder.decode("");
         String text89 =  StringDecoder.decode("");
         String text90 =  StringDecoder.decode("");
         String text91 =  StringDecoder.decode("");
         String text92 =  StringDecoder.decode("");
         String text93 =  StringDecoder.decode("");
         String text94 =  StringDecoder.decode("");
         String text95 =  StringDecoder.decode("");
         String text96 =  StringDecoder.decode("");
         String text97 =  StringDecoder.decode("");
         String text98 =  StringDecoder.decode("");
         String text99 =  StringDecoder.decode("");
         String text100 =  StringDecoder.decode("");
         String text101 =  StringDecoder.decode("");
         String text102 =  StringDecoder.decode("");
         String text103 =  StringDecoder.decode("");
         String text104 =  StringDecoder.decode("");
         String text105 =  StringDecoder.decode("");
         String text106 =  StringDecoder.decode("");
         String text107 =  StringDecoder.decode("");
         String text108 =  StringDecoder.decode("");
         String text109 =  StringDecoder.decode("");
         String text110 =  StringDecoder.decode("");
         String text111 =  StringDecoder.decode("");
         String text112 =  StringDecoder.decode("");
         String text113 =  StringDecoder.decode("");
         String text114 =  StringDecoder.decode("");
         String text115 =  StringDecoder.decode("");
         String text116 =  StringDecoder.decode("");
         String text117 =  StringDecoder.decode("");
         String text118 =  StringDecoder.decode("");
         String text119 =  StringDecoder.decode("");
         String text120 =  StringDecoder.decode("");
         String text121 =  StringDecoder.decode("");
         String text122 =  StringDecoder.decode("");
         String text123 =  StringDecoder.decode("");
         String text124 =  StringDecoder.decode("");
         String text125 =  StringDecoder.decode("");
         String text126 =  StringDecoder.decode("");
         String text127 =  StringDecoder.decode("");
         String text128 =  StringDecoder.decode("");
         String text129 =  StringDecoder.decode("");
         String text130 =  StringDecoder.decode("");
         String text131 =  StringDecoder.decode("");
         String text132 =  StringDecoder.decode("");
         String text133 =  StringDecoder.decode("");
         String text134 =  StringDecoder.decode("");
         String text135 =  StringDecoder.decode("");
         String text136 =  StringDecoder.decode("");
         String text137 =  StringDecoder.decode("");
         String text138 =  StringDecoder.decode("");
         String text139 =  StringDecoder.decode("");
         String text140 =  StringDecoder.decode("");
         String text141 =  StringDecoder.decode("");
         String text142 =  StringDecoder.decode("");
         /**
          * Last field of the group. Names run consecutively from zero with none skipped, so the
          * next free index is 144.
          */
         String text143 =  StringDecoder.decode("");
    }

    /**
     * Twenty-seven strings, text0 to text26. They are initialized independently of
     * StringGroupEight even though the two groups sit side by side in the source.
     */
    interface StringGroupNine {
         String text0 =  StringDecoder.decode("");
         String text1 =  StringDecoder.decode("");
         String text2 =  StringDecoder.decode("");
         String text3 =  StringDecoder.decode("");
         String text4 =  StringDecoder.decode("");
         String text5 =  StringDecoder.decode("");
         String text6 =  StringDecoder.decode("");
         String text7 =  StringDecoder.decode("");
         String text8 =  StringDecoder.decode("");
         String text9 =  StringDecoder.decode("");
         String text10 =  StringDecoder.decode("");
         String text11 =  StringDecoder.decode("");
         String text12 =  StringDecoder.decode("");
         String text13 =  StringDecoder.decode("");
         String text14 =  StringDecoder.decode("");
         String text15 =  StringDecoder.decode("");
         String text16 =  StringDecoder.decode("");
         String text17 =  StringDecoder.decode("");
         String text18 =  StringDecoder.decode("");
         String text19 =  StringDecoder.decode("");
         String text20 =  StringDecoder.decode("");
         String text21 =  StringDecoder.decode("");
         String text22 =  StringDecoder.decode("");
         String text23 =  StringDecoder.decode("");
         String text24 =  StringDecoder.decode("");
         String text25 =  StringDecoder.decode("");
         String text26 =  StringDecoder.decode("");
    }

    /**
     * Twenty-five strings, text0 to text24. Like every group here, it declares only fields, so it
     * has nothing to implement and acts purely as a namespace.
     */
    interface StringGroupTen {
         String text0 =  StringDecoder.decode("");
         String text1 =  StringDecoder.decode("");
         String text2 =  StringDecoder.decode("");
         String text3 =  StringDecoder.decode("");
         String text4 =  StringDecoder.decode("");
         String text5 =  StringDecoder.decode("");
         String text6 =  StringDecoder.decode("");
         String text7 =  StringDecoder.decode("");
         String text8 =  StringDecoder.decode("");
         String text9 =  StringDecoder.decode("");
         String text10 =  StringDecoder.decode("");
         String text11 =  StringDecoder.decode("");
         String text12 =  StringDecoder.decode("");
         String text13 =  StringDecoder.decode("");
         String text14 =  StringDecoder.decode("");
         String text15 =  StringDecoder.decode("");
         String text16 =  StringDecoder.decode("");
         String text17 =  StringDecoder.decode("");
         String text18 =  StringDecoder.decode("");
         String text19 =  StringDecoder.decode("");
         String text20 =  StringDecoder.decode("");
         String text21 =  StringDecoder.decode("");
         String text22 =  StringDecoder.decode("");
         String text23 =  StringDecoder.decode("");
         /**
          * Last constant in the file. The groups are nested in StringConstants, so their binary
          * names take the form StringConstants$StringGroupTen, which is the name shown in stack
          * traces if a group's initialization fails.
          */
         String text24 =  StringDecoder.decode("");
    }

}
