// Stand-in for brigadier's BuiltInExceptions: plain English messages for the standard errors.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions implements BuiltInExceptionProvider {
    private static final SimpleCommandExceptionType READEREXPECTEDSTARTOFQUOTE = new SimpleCommandExceptionType(new LiteralMessage("Expected quote to start a string"));

    @Override
    public SimpleCommandExceptionType readerExpectedStartOfQuote() {
        return READEREXPECTEDSTARTOFQUOTE;
    }

    private static final SimpleCommandExceptionType READEREXPECTEDENDOFQUOTE = new SimpleCommandExceptionType(new LiteralMessage("Unclosed quoted string"));

    @Override
    public SimpleCommandExceptionType readerExpectedEndOfQuote() {
        return READEREXPECTEDENDOFQUOTE;
    }

    private static final SimpleCommandExceptionType READEREXPECTEDINT = new SimpleCommandExceptionType(new LiteralMessage("Expected integer"));

    @Override
    public SimpleCommandExceptionType readerExpectedInt() {
        return READEREXPECTEDINT;
    }

    private static final SimpleCommandExceptionType READEREXPECTEDLONG = new SimpleCommandExceptionType(new LiteralMessage("Expected long"));

    @Override
    public SimpleCommandExceptionType readerExpectedLong() {
        return READEREXPECTEDLONG;
    }

    private static final SimpleCommandExceptionType READEREXPECTEDDOUBLE = new SimpleCommandExceptionType(new LiteralMessage("Expected double"));

    @Override
    public SimpleCommandExceptionType readerExpectedDouble() {
        return READEREXPECTEDDOUBLE;
    }

    private static final SimpleCommandExceptionType READEREXPECTEDFLOAT = new SimpleCommandExceptionType(new LiteralMessage("Expected float"));

    @Override
    public SimpleCommandExceptionType readerExpectedFloat() {
        return READEREXPECTEDFLOAT;
    }

    private static final SimpleCommandExceptionType READEREXPECTEDBOOL = new SimpleCommandExceptionType(new LiteralMessage("Expected bool"));

    @Override
    public SimpleCommandExceptionType readerExpectedBool() {
        return READEREXPECTEDBOOL;
    }

    private static final SimpleCommandExceptionType DISPATCHERUNKNOWNCOMMAND = new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));

    @Override
    public SimpleCommandExceptionType dispatcherUnknownCommand() {
        return DISPATCHERUNKNOWNCOMMAND;
    }

    private static final SimpleCommandExceptionType DISPATCHERUNKNOWNARGUMENT = new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));

    @Override
    public SimpleCommandExceptionType dispatcherUnknownArgument() {
        return DISPATCHERUNKNOWNARGUMENT;
    }

    private static final SimpleCommandExceptionType DISPATCHEREXPECTEDARGUMENTSEPARATOR = new SimpleCommandExceptionType(new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    @Override
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
        return DISPATCHEREXPECTEDARGUMENTSEPARATOR;
    }

    private static final DynamicCommandExceptionType READERINVALIDESCAPE = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid escape sequence '" + a + "' in quoted string"));

    @Override
    public DynamicCommandExceptionType readerInvalidEscape() {
        return READERINVALIDESCAPE;
    }

    private static final DynamicCommandExceptionType READERINVALIDBOOL = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid bool, expected true or false but found '" + a + "'"));

    @Override
    public DynamicCommandExceptionType readerInvalidBool() {
        return READERINVALIDBOOL;
    }

    private static final DynamicCommandExceptionType READERINVALIDINT = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid integer '" + a + "'"));

    @Override
    public DynamicCommandExceptionType readerInvalidInt() {
        return READERINVALIDINT;
    }

    private static final DynamicCommandExceptionType READERINVALIDLONG = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid long '" + a + "'"));

    @Override
    public DynamicCommandExceptionType readerInvalidLong() {
        return READERINVALIDLONG;
    }

    private static final DynamicCommandExceptionType READERINVALIDDOUBLE = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid double '" + a + "'"));

    @Override
    public DynamicCommandExceptionType readerInvalidDouble() {
        return READERINVALIDDOUBLE;
    }

    private static final DynamicCommandExceptionType READERINVALIDFLOAT = new DynamicCommandExceptionType(a -> new LiteralMessage("Invalid float '" + a + "'"));

    @Override
    public DynamicCommandExceptionType readerInvalidFloat() {
        return READERINVALIDFLOAT;
    }

    private static final DynamicCommandExceptionType READEREXPECTEDSYMBOL = new DynamicCommandExceptionType(a -> new LiteralMessage("Expected '" + a + "'"));

    @Override
    public DynamicCommandExceptionType readerExpectedSymbol() {
        return READEREXPECTEDSYMBOL;
    }

    private static final DynamicCommandExceptionType LITERALINCORRECT = new DynamicCommandExceptionType(a -> new LiteralMessage("Expected literal " + a + ""));

    @Override
    public DynamicCommandExceptionType literalIncorrect() {
        return LITERALINCORRECT;
    }

    private static final Dynamic2CommandExceptionType INTEGERTOOLOW = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Integer must not be less than " + b + ", found " + a + ""));

    @Override
    public Dynamic2CommandExceptionType integerTooLow() {
        return INTEGERTOOLOW;
    }

    private static final Dynamic2CommandExceptionType INTEGERTOOHIGH = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Integer must not be more than " + b + ", found " + a + ""));

    @Override
    public Dynamic2CommandExceptionType integerTooHigh() {
        return INTEGERTOOHIGH;
    }

    private static final Dynamic2CommandExceptionType LONGTOOLOW = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Long must not be less than " + b + ", found " + a + ""));

    @Override
    public Dynamic2CommandExceptionType longTooLow() {
        return LONGTOOLOW;
    }

    private static final Dynamic2CommandExceptionType LONGTOOHIGH = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Long must not be more than " + b + ", found " + a + ""));

    @Override
    public Dynamic2CommandExceptionType longTooHigh() {
        return LONGTOOHIGH;
    }

    private static final Dynamic2CommandExceptionType FLOATTOOLOW = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Float must not be less than " + b + ", found " + a + ""));

    @Override
    public Dynamic2CommandExceptionType floatTooLow() {
        return FLOATTOOLOW;
    }

    private static final Dynamic2CommandExceptionType FLOATTOOHIGH = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Float must not be more than " + b + ", found " + a + ""));

    @Override
    public Dynamic2CommandExceptionType floatTooHigh() {
        return FLOATTOOHIGH;
    }

    private static final Dynamic2CommandExceptionType DOUBLETOOLOW = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Double must not be less than " + b + ", found " + a + ""));

    @Override
    public Dynamic2CommandExceptionType doubleTooLow() {
        return DOUBLETOOLOW;
    }

    private static final Dynamic2CommandExceptionType DOUBLETOOHIGH = new Dynamic2CommandExceptionType((a, b) -> new LiteralMessage("Double must not be more than " + b + ", found " + a + ""));

    @Override
    public Dynamic2CommandExceptionType doubleTooHigh() {
        return DOUBLETOOHIGH;
    }
}
