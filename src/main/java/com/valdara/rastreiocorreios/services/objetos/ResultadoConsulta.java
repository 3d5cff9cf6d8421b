/*
 * Gson-backed model of a lookup response. A top-level result holds a list of queried objects, each
 * object holds a list of events, and each event may carry destination entries and a unit, both
 * with their own address. getObjetoResultado is the only method that builds instances; every other
 * member is a plain getter. Every scalar, including counts, dates and coordinates, is kept as a
 * String, so callers parse values themselves.
 */
package com.valdara.rastreiocorreios.services.objetos;

import java.util.List;

import com.google.gson.Gson;

public class ResultadoConsulta
{

    /**
     * Gson fills fields by exact name, so this list maps to the JSON key "objeto". A missing key
     * leaves it null, not empty.
     */
    private List<ObjetoConsultado> objeto;
    private String pesquisa;
    /**
     * A count kept as a String; parse it before doing arithmetic.
     */
    private String quantidade;
    private String resultado;
    private String versao;


    /**
     * Null input yields an empty instance whose fields are all null, rather than null itself. Any
     * other input is parsed by Gson, and its result is returned unchanged.
     */
    public static ResultadoConsulta getObjetoResultado(String jsonString)
    {
        if(jsonString == null) return new ResultadoConsulta();
        // Malformed JSON makes Gson throw JsonSyntaxException, which is unchecked and reaches the
        // caller. Unknown keys are ignored and absent ones stay null.
        ResultadoConsulta resultado = new Gson().fromJson(jsonString, ResultadoConsulta.class);
        return resultado;
    }

    public List<ObjetoConsultado> getObjeto() {
        return objeto;
    }

    public String getPesquisa() {
        return pesquisa;
    }

    public String getQuantidade() {
        return quantidade;
    }

    public String getResultado() {
        return resultado;
    }

    public String getVersao() {
        return versao;
    }

    /**
     * One queried object with its events; Gson keeps the events in the order the JSON array lists
     * them.
     */
    public class ObjetoConsultado
    {
        private String categoria;
        private List<Evento> evento;
        private String nome;
        private String numero;
        private String sigla;

        public String getCategoria() {
            return categoria;
        }

        public List<Evento> getEvento() {
            return evento;
        }

        public String getNome() {
            return nome;
        }

        public String getNumero() {
            return numero;
        }

        public String getSigla() {
            return sigla;
        }

        /**
         * Date and time arrive separately in data and hora, both as text, so sorting or comparing
         * events means combining and parsing them.
         */
        public class Evento
        {
            private String cepDestino;
            private String criacao;
            private String data;
            private String dataPostagem;
            private String descricao;
            /**
             * Destinations are a list while the unit is a single object; either stays null when
             * its key is absent.
             */
            private List<Destino> destino;
            private String detalhe;
            /**
             * A numeric-looking value kept as text; Integer.parseInt on it throws
             * NumberFormatException if it is empty or not a number.
             */
            private String diasUteis;
            private String hora;
            private String prazoGuarda;
            private String status;
            private String tipo;
            private Unidade unidade;

            public String getCepDestino() {
                return cepDestino;
            }

            public String getCriacao() {
                return criacao;
            }

            public String getData() {
                return data;
            }

            public String getDataPostagem() {
                return dataPostagem;
            }

            public String getDescricao() {
                return descricao;
            }

            public List<Destino> getDestino() {
                return destino;
            }

            public String getDetalhe() {
                return detalhe;
            }

            public String getDiasUteis() {
                return diasUteis;
            }

            public String getHora() {
                return hora;
            }

            public String getPrazoGuarda() {
                return prazoGuarda;
            }

            public String getStatus() {
                return status;
            }

            public String getTipo() {
                return tipo;
            }

            public Unidade getUnidade() {
                return unidade;
            }

            /**
             * codigo, uf and bairro appear both here and in the nested address. Gson fills each
             * level only from its own JSON object, so the two can differ.
             */
            public class Destino
            {
                private String bairro;
                private String cidade;
                private String codigo;
                private EnderecoDestino endereco;
                private String local;
                private String uf;

                public String getBairro() {
                    return bairro;
                }

                public String getCidade() {
                    return cidade;
                }

                public String getCodigo() {
                    return codigo;
                }

                public EnderecoDestino getEndereco() {
                    return endereco;
                }

                public String getLocal() {
                    return local;
                }

                public String getUf() {
                    return uf;
                }

                public class EnderecoDestino
                {
                    private String bairro;
                    private String cep;
                    private String codigo;
                    private String localidade;
                    private String logradouro;
                    private String numero;
                    private String uf;

                    public String getBairro() {
                        return bairro;
                    }

                    public String getCep() {
                        return cep;
                    }

                    public String getCodigo() {
                        return codigo;
                    }

                    public String getLocalidade() {
                        return localidade;
                    }

                    public String getLogradouro() {
                        return logradouro;
                    }

                    public String getNumero() {
                        return numero;
                    }

                    public String getUf() {
                        return uf;
                    }
                }
            }

            /**
             * Like Destino, it repeats codigo and uf both at its own level and inside its address.
             */
            public class Unidade
            {
                private String cidade;
                private String codigo;
                private EnderecoUnidade endereco;
                private String local;
                private String sto;
                private String tipounidade;
                private String uf;

                public String getCidade() {
                    return cidade;
                }

                public String getCodigo() {
                    return codigo;
                }

                public EnderecoUnidade getEndereco() {
                    return endereco;
                }

                public String getLocal() {
                    return local;
                }

                public String getSto() {
                    return sto;
                }

                public String getTipounidade() {
                    return tipounidade;
                }

                public String getUf() {
                    return uf;
                }

                /**
                 * The fullest address in the tree and the only one with coordinates and a
                 * complemento field.
                 */
                public class EnderecoUnidade
                {
                    private String bairro;
                    private String cep;
                    private String codigo;
                    private String complemento;
                    /**
                     * Latitude and longitude are text. Double.parseDouble converts them, throwing
                     * NullPointerException on null and NumberFormatException on empty values.
                     */
                    private String latitude;
                    private String localidade;
                    private String logradouro;
                    private String longitude;
                    private String numero;
                    private String uf;

                    public String getBairro() {
                        return bairro;
                    }

                    public String getCep() {
                        return cep;
                    }

                    public String getCodigo() {
                        return codigo;
                    }

                    public String getComplemento() {
                        return complemento;
                    }

                    public String getLatitude() {
                        return latitude;
                    }

                    public String getLocalidade() {
                        return localidade;
                    }

                    public String getLogradouro() {
                        return logradouro;
                    }

                    public String getLongitude() {
                        return longitude;
                    }

                    public String getNumero() {
                        return numero;
                    }

                    public String getUf() {
                        return uf;
                    }
                }
            }
        }
    }
}
