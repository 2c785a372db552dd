/*
 * Reads the fixed fields of a 64-bit ELF file header at their standard byte offsets in the file's
 * byte order. It then acts as the factory for the matching 64-bit dynamic-section, program-header
 * and section-header readers, each sharing this parser and header.
 */
package com.netease.htprotect.initialize.relinker.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64Header extends Elf.Header {
    private final ElfParser parser;

    public Elf64Header(boolean bigEndian, ElfParser parser) throws IOException {
        this.bigEndian = bigEndian;
        this.parser = parser;

        // Eight bytes are needed because the two table offsets are 64-bit values read with
        // readLong.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        type = this.parser.readHalf(buffer, 0x10L);
        // In the ELF64 layout the table offsets widen to 8 bytes, so e_phoff and e_shoff sit at
        // 0x20 and 0x28, and the 16-bit fields shift up to 0x36 through 0x3E.
        phoff = this.parser.readLong(buffer, 0x20L);
        shoff = this.parser.readLong(buffer, 0x28L);
        phentsize = this.parser.readHalf(buffer, 0x36L);
        phnum = this.parser.readHalf(buffer, 0x38L);
        shentsize = this.parser.readHalf(buffer, 0x3AL);
        shnum = this.parser.readHalf(buffer, 0x3CL);
        shstrndx = this.parser.readHalf(buffer, 0x3EL);
    }

    @Override
    public Elf.DynamicStructure getDynamicStructure(long offset, int size) throws IOException {
        return new Dynamic64Structure(parser, this, offset, size);
    }

	@Override
    public Elf.ProgramHeader getProgramHeader(long offset) throws IOException {
        return new Program64Header(parser, this, offset);
    }

    @Override
    public Elf.SectionHeader getSectionHeader(int offset) throws IOException {
        return new Section64Header(parser, this, offset);
    }
}
