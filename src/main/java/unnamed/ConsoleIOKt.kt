/*
 * Reads lines from standard input and prints single values to standard output. readLineOrThrow and
 * readLineOrNull both funnel into readLine, which reads text from System.in in the default
 * charset. The file-level suppression lets the code reference ReadAfterEOFException, which
 * kotlin.io does not make public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.io.IOException
import java.nio.charset.Charset
import kotlin.io.ReadAfterEOFException

/**
 * Turns a null result into ReadAfterEOFException, so callers always get a String.
 */
@SinceKotlin(version = "1.6")
@Throws(IOException::class)
fun readLineOrThrow(): String = readLineOrNull() ?: throw ReadAfterEOFException("EOF has already been reached")

/**
 * Each private helper passes one value straight to System.out, with or without a line break.
 */
private fun printlnAny(message: Any?) = System.out.println(message)

private fun printByte(value: Byte) = System.out.print(value)

private fun printLong(value: Long) = System.out.print(value)

private fun printlnInt(value: Int) = System.out.println(value)

private fun printDouble(value: Double) = System.out.print(value)

private fun printNewLine() = System.out.println()

private fun printChar(value: Char) = System.out.print(value)

private fun printFloat(value: Float) = System.out.print(value)

private fun printlnChar(value: Char) = System.out.println(value)

private fun printShort(value: Short) = System.out.print(value)

private fun printlnLong(value: Long) = System.out.println(value)

private fun printlnDouble(value: Double) = System.out.println(value)

/**
 * The result comes from StreamTextReader.readText and may be null.
 */
@Throws(IOException::class)
fun readLine(): String? = StreamTextReader.readText(System.`in`, Charset.defaultCharset())

private fun printlnShort(value: Short) = System.out.println(value)

private fun printlnByte(value: Byte) = System.out.println(value)

private fun printCharArray(message: CharArray) = System.out.print(message)

/**
 * Gives the same result as readLine, null included.
 */
@SinceKotlin(version = "1.6")
@Throws(IOException::class)
fun readLineOrNull(): String? = readLine()

private fun printBoolean(value: Boolean) = System.out.print(value)

private fun printInt(value: Int) = System.out.print(value)

private fun printlnCharArray(message: CharArray) = System.out.println(message)

private fun printlnBoolean(value: Boolean) = System.out.println(value)

private fun printAny(message: Any?) = System.out.print(message)

private fun printlnFloat(value: Float) = System.out.println(value)
