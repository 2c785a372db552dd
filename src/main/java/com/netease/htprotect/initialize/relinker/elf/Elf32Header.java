/*
 * Reads the fixed fields of a 32-bit ELF file header at their standard byte offsets in the file's
 * own byte order. It then acts as the factory for the matching 32-bit dynamic-section,
 * program-header and section-header readers, each built with the same parser and this header.
 */
package com.netease.htprotect.initialize.relinker.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32Header extends Elf.Header {
    private final ElfParser parser;

    public Elf32Header(boolean bigEndian, ElfParser parser) throws IOException {
        this.bigEndian = bigEndian;
        this.parser = parser;

        // Four bytes fit the widest field read here, a 32-bit word, and the byte order follows the
        // endianness the caller detected.
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // These are the ELF32 offsets: e_type at 0x10, the program and section header table
        // offsets at 0x1C and 0x20, then six 16-bit size, count and string-index fields from 0x2A
        // to 0x32.
        type = this.parser.readHalf(buffer, 0x10L);
        phoff = this.parser.readWord(buffer, 0x1CL);
        shoff = this.parser.readWord(buffer, 0x20L);
        phentsize = this.parser.readHalf(buffer, 0x2AL);
        phnum = this.parser.readHalf(buffer, 0x2CL);
        shentsize = this.parser.readHalf(buffer, 0x2EL);
        shnum = this.parser.readHalf(buffer, 0x30L);
        shstrndx = this.parser.readHalf(buffer, 0x32L);
    }

    @Override
    public Elf.DynamicStructure getDynamicStructure(long offset, int size) throws IOException {
        return new Dynamic32Structure(parser, this, offset, size);
    }

    @Override
    public Elf.ProgramHeader getProgramHeader(long offset) throws IOException {
        return new Program32Header(parser, this, offset);
    }

    @Override
    public Elf.SectionHeader getSectionHeader(int offset) throws IOException {
        return new Section32Header(parser, this, offset);
    }
}
